/*
 * Wraps one platform MediaPlayer at a time behind RxJava Observables and per-event listener sets
 * keyed by this instance. Apart from the eager steps in setDataSource and stop,
 * Observable-returning operations do their work on subscription, either at once or by parking a
 * callback in the prepared or config listeners until the player reaches that state.
 * PlayerPrepareEmitter builds each player, whose platform callbacks reach the listener sets here
 * through dispatcher objects. Volume, looping and surface live in fields and are copied into every
 * new player.
 */
package com.velbeno.player2;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import com.kwai.weakmultimap.WeakSetMultimap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;

public final class SystemMediaPlayer {
  public static final int UNSET_VALUE = 9999;
  public static final int INVALID_VALUE = 9998;
  private static final String TAG = "SystemMediaPlayer";

  /**
   * Current platform player, null before the first prepare and once StopAction or releasePlayer
   * has run; isReleased reads exactly this.
   */
  MediaPlayer player;
  WeakSetMultimap<MediaPlayer.OnVideoSizeChangedListener> videoSizeListeners =
          new WeakSetMultimap<>();
  /**
   * Notified on every prepared callback of the current player; one-shot waiters from queries,
   * seeks and prepare results add themselves here, and PreparedSeekListener removes itself on its
   * first call.
   */
  WeakSetMultimap<MediaPlayer.OnPreparedListener> preparedListeners = new WeakSetMultimap<>();
  WeakSetMultimap<MediaPlayer.OnCompletionListener> completionListeners = new WeakSetMultimap<>();
  WeakSetMultimap<MediaPlayer.OnErrorListener> errorListeners = new WeakSetMultimap<>();
  WeakSetMultimap<MediaPlayer.OnBufferingUpdateListener> bufferingListeners =
          new WeakSetMultimap<>();
  WeakSetMultimap<MediaPlayer.OnInfoListener> infoListeners = new WeakSetMultimap<>();
  WeakSetMultimap<MediaPlayer.OnSeekCompleteListener> seekCompleteListeners =
          new WeakSetMultimap<>();
  WeakSetMultimap<ProgressListener> progressListeners = new WeakSetMultimap<>();
  /**
   * Each entry configures every newly built player before its data source is set;
   * queryPlayerWhenReady2 also parks callbacks here while no player exists.
   */
  WeakSetMultimap<PlayerConfigListener> playerConfigListeners = new WeakSetMultimap<>();
  WeakSetMultimap<StartListener> startListeners = new WeakSetMultimap<>();
  WeakSetMultimap<PauseListener> pauseListeners = new WeakSetMultimap<>();
  /**
   * Main-looper handler whose pending callbacks and messages stop() clears in full.
   */
  Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
  /**
   * Polled source of playback progress: fetchValue pairs position and duration in milliseconds,
   * widened from int to long; onPlayerStart starts it, and pause, stop and release stop it.
   */
  ComponentBase progressTicker = new ComponentBase() {
    @Override
    protected final Object fetchValue() {
      long currentPosition = player.getCurrentPosition();
      long duration = player.getDuration();
      return new Pair<>(currentPosition, duration);
    }

    @Override
    protected final void onValueUpdated(Object payload) {
      // Updates are ignored unless a player is held and playing, so a value that arrives after a
      // pause or stop is dropped.
      if (player == null || !player.isPlaying()) {
        return;
      }
      //noinspection unchecked
      Pair<Long, Long> pair = (Pair<Long, Long>) payload;
      // Progress listeners are not called; position and duration are only unboxed.
      for (ProgressListener listener : progressListeners.values()) {
        pair.first.longValue();
        pair.second.longValue();
      }
    }
  };
  /**
   * Gain for both channels of each new player; setVolume only records it, so a player already
   * built keeps its level until the next prepare.
   */
  float volume = 1.0f;

  private WeakSetMultimap<StartListener> getStartListeners() {
    return startListeners;
  }

  private WeakSetMultimap<PauseListener> getPauseListeners() {
    return pauseListeners;
  }

  private WeakSetMultimap<ProgressListener> getProgressListeners() {
    return progressListeners;
  }

  public final WeakSetMultimap<MediaPlayer.OnSeekCompleteListener> getSeekCompleteListeners() {
    return seekCompleteListeners;
  }

  public final WeakSetMultimap<MediaPlayer.OnPreparedListener> getPreparedListeners() {
    return preparedListeners;
  }

  private WeakSetMultimap<MediaPlayer.OnInfoListener> getInfoListeners() {
    return infoListeners;
  }

  private WeakSetMultimap<MediaPlayer.OnErrorListener> getErrorListeners() {
    return errorListeners;
  }

  private WeakSetMultimap<MediaPlayer.OnCompletionListener> getCompletionListeners() {
    return completionListeners;
  }

  private WeakSetMultimap<MediaPlayer.OnBufferingUpdateListener> getBufferingListeners() {
    return bufferingListeners;
  }

  private WeakSetMultimap<MediaPlayer.OnVideoSizeChangedListener> getVideoSizeListeners() {
    return videoSizeListeners;
  }

  /**
   * Applies the surface to a held player right away and stores it unconditionally; a stored null
   * makes new players skip setSurface.
   */
  private void setSurface(Surface surface) {
    if (player != null) {
      player.setSurface(surface);
    }
    this.surface = surface;
  }

  @SuppressLint("CheckResult")
  private synchronized Observable<SystemMediaPlayer> setDataSource(String path) {
    if (player != null) {
      stop().blockingFirst();
    }
    prepared = false;
    preparing = true;
    return
            Observable.create(new PlayerPrepareEmitter(this, path));
  }

  /**
   * Runs the PlayerPrepareEmitter sequence against this instance with a caller-supplied emitter,
   * from building and configuring the player through prepareAsync.
   */
  private void openDataSource(String path, ObservableEmitter<SystemMediaPlayer> emitter) throws Exception {
    MediaPlayer temporary = new MediaPlayer();
    temporary.setVolume(volume, volume);
    temporary.setLooping(looping);
    temporary.setScreenOnWhilePlaying(true);
    if (surface != null) {
      temporary.setSurface(surface);
    }
    for (PlayerConfigListener configListener : playerConfigListeners.values()) {
      configListener.configure(temporary);
    }
    player = temporary;
    if (player != null) {
      player.setOnCompletionListener(new CompletionDispatcher(this));
      player.setOnPreparedListener(new PreparedDispatcher(this));
      player.setOnErrorListener(new ErrorDispatcher(this));
      player.setOnBufferingUpdateListener(new BufferingUpdateDispatcher(this));
      player.setOnInfoListener(new InfoDispatcher(this));
      player.setOnSeekCompleteListener(new SeekCompleteDispatcher(this));
      player.setOnVideoSizeChangedListener(new VideoSizeDispatcher(this));
    }
    try {
      player.setDataSource(path);
    } catch (IOException | IllegalStateException e) {
      // A bad path or state error ends here: the emitter fails, each error listener gets what and
      // extra both 0, and no prepared waiter is registered.
      e.printStackTrace();
      emitter.onError(e);
      for (MediaPlayer.OnErrorListener errorListener : errorListeners.values()) {
        errorListener.onError(player, 0, 0);
      }
      return;
    }
    PreparedStateEmitter preparedListener = new PreparedStateEmitter(this, emitter);

    // Registered before prepareAsync, so the prepared dispatch that follows already finds the
    // waiter.
    getPreparedListeners().put(this, preparedListener);
    emitter.setCancellable(new PreparedRemover(this, preparedListener));
    try {
      this.player.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
      emitter.onError(e);
      for (MediaPlayer.OnErrorListener errorListener : errorListeners.values()) {
        errorListener.onError(player, 0, 0);
      }
    }
  }

  /**
   * Flags flip before onNext, so a subscriber reacting to the emitted instance already sees
   * isPrepared true and isPreparing false.
   */
  private void emitPrepared(ObservableEmitter<SystemMediaPlayer> queryResultAb) {
    preparing = false;
    prepared = true;
    queryResultAb.onNext(this);
    queryResultAb.onComplete();
  }

  private void removePreparedListener2(MediaPlayer.OnPreparedListener listener) throws Exception {
    getPreparedListeners().remove(this, listener);
  }

  /**
   * Builds a configured but unpublished player; config listeners run after the stored settings, so
   * a listener can override volume, looping, screen-on or surface.
   */
  private MediaPlayer createPlayer() {
    MediaPlayer temporary = new MediaPlayer();
    temporary.setVolume(volume, volume);
    temporary.setLooping(looping);
    temporary.setScreenOnWhilePlaying(true);
    if (surface != null) {
      temporary.setSurface(surface);
    }
    for (PlayerConfigListener configListener : playerConfigListeners.values()) {
      configListener.configure(temporary);
    }
    return temporary;
  }

  /**
   * Routes all seven platform callbacks to dispatcher objects bound to this instance; does nothing
   * while no player is held.
   */
  private void attachListeners() {
    if (player != null) {
      player.setOnCompletionListener(new CompletionDispatcher(this));
      player.setOnPreparedListener(new PreparedDispatcher(this));
      player.setOnErrorListener(new ErrorDispatcher(this));
      player.setOnBufferingUpdateListener(new BufferingUpdateDispatcher(this));
      player.setOnInfoListener(new InfoDispatcher(this));
      player.setOnSeekCompleteListener(new SeekCompleteDispatcher(this));
      player.setOnVideoSizeChangedListener(new VideoSizeDispatcher(this));
    }
  }

  private void dispatchCompletion(MediaPlayer sender) {
    for (MediaPlayer.OnCompletionListener listener : completionListeners.values()) {
      listener.onCompletion(sender);
    }
  }

  private void dispatchPrepared(MediaPlayer sender) {
    for (MediaPlayer.OnPreparedListener onPreparedListener : preparedListeners.values()) {
      onPreparedListener.onPrepared(sender);
    }
  }

  /**
   * Stops the held player before notifying error listeners, then returns false, which MediaPlayer
   * treats as unhandled and follows with the completion callback.
   */
  private boolean dispatchError(MediaPlayer sender, int what, int extra) {
    player.stop();
    for (MediaPlayer.OnErrorListener onErrorListener : errorListeners.values()) {
      onErrorListener.onError(sender, what, extra);
    }
    return false;
  }

  private void dispatchBufferingUpdate(MediaPlayer sender, int percent) {
    for (MediaPlayer.OnBufferingUpdateListener listener : bufferingListeners.values()) {
      listener.onBufferingUpdate(sender, percent);
    }
  }

  private boolean dispatchInfo(MediaPlayer sender, int what, int extra) {
    for (MediaPlayer.OnInfoListener listener : infoListeners.values()) {
      listener.onInfo(sender, what, extra);
    }
    return false;
  }

  private void dispatchSeekComplete(MediaPlayer sender) {
    for (MediaPlayer.OnSeekCompleteListener listener : seekCompleteListeners.values()) {
      listener.onSeekComplete(sender);
    }
  }

  private void dispatchVideoSizeChanged(MediaPlayer sender, int width, int height) {
    for (MediaPlayer.OnVideoSizeChangedListener listener : videoSizeListeners.values()) {
      listener.onVideoSizeChanged(sender, width, height);
    }
  }

  /**
   * Clears all seven callbacks on the held player, so events from an instance being torn down
   * reach no dispatcher; a no-op with no player.
   */
  private void detachListeners() {
    if (player != null) {
      player.setOnCompletionListener(null);
      player.setOnPreparedListener(null);
      player.setOnErrorListener(null);
      player.setOnBufferingUpdateListener(null);
      player.setOnInfoListener(null);
      player.setOnSeekCompleteListener(null);
      player.setOnVideoSizeChangedListener(null);
    }
  }

  /**
   * Copied into each new player; setLooping changes only this field, not a player already built.
   */
  boolean looping;
  /**
   * Set as a pair: setDataSource gives prepared false and preparing true, emitPrepared the
   * reverse; both are read through synchronized accessors.
   */
  boolean prepared;
  boolean preparing;
  Surface surface;

  public final synchronized boolean isPrepared() {
    return prepared;
  }

  private synchronized boolean isPreparing() {
    return preparing;
  }

  private boolean isReleased() {
    return player == null;
  }

  /**
   * Goes through runOnPlayer, so the start action waits for the prepared state and the stream then
   * emits this instance.
   */
  private synchronized Observable<SystemMediaPlayer> start() {
    return runOnPlayer(new StartConsumer(this));
  }

  private void onPlayerStart(MediaPlayer player) throws Exception {
    player.start();
    progressTicker.start();
    // Start listeners are iterated without being notified.
    for (StartListener listener : startListeners.values()) {
    }
  }

  private synchronized Observable<SystemMediaPlayer> pause() {
    return runOnPlayer(new PauseConsumer(this));
  }

  private void onPlayerPause(MediaPlayer player) throws Exception {
    player.pause();
    progressTicker.stop();
    // Pause listeners are iterated without being notified.
    for (PauseListener listener : pauseListeners.values()) {
    }
  }

  /**
   * The handler is cleared when stop is called, not on subscription; the teardown uses the
   * deferred path, which needs only a held player, not a prepared one.
   */
  private synchronized Observable<SystemMediaPlayer> stop() {
    mMainThreadHandler.removeCallbacksAndMessages(null);
    return runOnPlayerDeferred(new StopAction(this));
  }

  /**
   * Same teardown order as StopAction: ticker off, gain zero, callbacks cleared, reference
   * dropped, then stop and release, each in its own catch so a failing stop still lets release
   * run.
   */
  private void releasePlayer(MediaPlayer player) throws Exception {
    progressTicker.stop();
    player.setVolume(0, 0);
    if (this.player != null) {
      this.player.setOnCompletionListener(null);
      this.player.setOnPreparedListener(null);
      this.player.setOnErrorListener(null);
      this.player.setOnBufferingUpdateListener(null);
      this.player.setOnInfoListener(null);
      this.player.setOnSeekCompleteListener(null);
      this.player.setOnVideoSizeChangedListener(null);
    }
    this.player = null;
    try {
      player.stop();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      player.release();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private SystemMediaPlayer setLooping(boolean looping) {
    this.looping = looping;
    return this;
  }

  /**
   * Uses the deferred query, so a player that is still preparing is asked too rather than waited
   * on.
   */
  private synchronized Observable<Boolean> isPlaying() {
    return queryPlayerWhenReady2(MediaPlayer::isPlaying);
  }

  private SystemMediaPlayer setVolume(float leftGain) {
    volume = leftGain;
    return this;
  }

  public interface StartListener {
    void onStart();
  }

  public interface PauseListener {
    void onPause();
  }

  private static Long getDurationOf(MediaPlayer player) throws Exception {
    return (long) player.getDuration();
  }

  /**
   * Waits for prepared, then emits the duration in milliseconds as a Long through the shared
   * DurationGetter.
   */
  private synchronized Observable<Long> getDuration() {
    return queryPlayerWhenReady(DurationGetter.INSTANCE);
  }

  private static Long getCurrentPositionOf(MediaPlayer player) throws Exception {
    return (long) player.getCurrentPosition();
  }

  private synchronized Observable<Long> getCurrentPosition() {
    return queryPlayerWhenReady(PositionGetter.INSTANCE);
  }

  /**
   * Emits this instance only after the platform reports seek complete, whether or not the player
   * was prepared at subscription.
   */
  private synchronized Observable<SystemMediaPlayer> seekTo(long milliseconds) {
    return
            Observable.create(new SeekEmitter(this, milliseconds));
  }

  private void seekWhenReady(long milliseconds, ObservableEmitter<SystemMediaPlayer> emitter) throws Exception {
    SeekCompleteOnce once = new SeekCompleteOnce(this, emitter);
    if (player != null && isPrepared()) {
      getSeekCompleteListeners().put(this, once);
      // The cast keeps the low 32 bits of the long, so 3,000,000,000 ms becomes -1,294,967,296.
      player.seekTo((int) milliseconds);
    } else {
      getPreparedListeners().put(this,
              new PreparedSeekListener(this, milliseconds, emitter));
    }
  }

  /**
   * Goes through the deferred path, so the flag applies as soon as any player is held, prepared or
   * not.
   */
  private Observable<SystemMediaPlayer> setScreenOnWhilePlaying(boolean screenOn) {
    return runOnPlayerDeferred(new ScreenOnSetter(screenOn));
  }

  private static void setScreenOnWhilePlayingOf(boolean screenOn, MediaPlayer player)
          throws Exception {
    player.setScreenOnWhilePlaying(screenOn);
  }

  private Observable<Integer> getVideoWidth() {
    return queryPlayerWhenReady(MediaPlayer::getVideoWidth);
  }

  private Observable<Integer> getVideoHeight() {
    return queryPlayerWhenReady(MediaPlayer::getVideoHeight);
  }

  /**
   * Lazy: QueryEmitter maps a held, prepared player at once and otherwise waits for the next
   * prepared callback.
   */
  private <R> Observable<R> queryPlayerWhenReady(io.reactivex.functions.Function<MediaPlayer, R> mapper) {
    return
            Observable.create(new QueryEmitter<>(this, mapper));
  }

  private void queryPlayer(io.reactivex.functions.Function mapper, ObservableEmitter<Object> emitter) throws Exception {
    if (this.player != null && isPrepared()) {
      emitter.onNext(mapper.apply(this.player));
      emitter.onComplete();
    } else {
      PreparedCallback preparedCallback = new PreparedCallback(emitter, mapper);
      emitter.setCancellable(new PreparedListenerRemover(this, preparedCallback));
      getPreparedListeners().put(this, preparedCallback);
    }
  }

  /**
   * Emits the mapper's single result and completes; an Exception from the mapper is printed and
   * sent to onError instead of propagating.
   */
  private static void emitQueryResult2(ObservableEmitter<Object> emitter,
                                       io.reactivex.functions.Function<MediaPlayer, ?> mapper,
                                       MediaPlayer player) {
    try {
      emitter.onNext(mapper.apply(player));
      emitter.onComplete();
    } catch (Exception e) {
      e.printStackTrace();
      emitter.onError(e);
    }
  }

  private void removePreparedListener(MediaPlayer.OnPreparedListener listener)
          throws Exception {
    getPreparedListeners().remove(this, listener);
  }


  /**
   * Actions here wait for prepared; after the consumer runs, PlayerActionMapper makes the stream
   * emit this instance.
   */
  private Observable<SystemMediaPlayer> runOnPlayer(io.reactivex.functions.Consumer<MediaPlayer> consumer) {
    return queryPlayerWhenReady(new PlayerActionMapper(this, consumer));
  }

  /**
   * Unlike queryPlayerWhenReady, this needs only a held player, not the prepared flag; with none,
   * the callback waits in the config listeners for the next player built.
   */
  private <R> Observable<R> queryPlayerWhenReady2(io.reactivex.functions.Function<MediaPlayer, R> mapper) {
    return Observable.create(new QueryWhenPreparedEmitter<>(this,
            mapper));
  }

  private void queryWhenPrepared(io.reactivex.functions.Function<MediaPlayer, ?> mapper,
                                 ObservableEmitter<Object> emitter)
          throws Exception {
    if (player != null) {
      emitter.onNext(mapper.apply(player));
      emitter.onComplete();
    } else {
      final MapPreparedCallback callback = new MapPreparedCallback(emitter, mapper);
      emitter.setCancellable(new ListenerRemover(this, callback));
      playerConfigListeners.put(this, callback);
    }
  }

  private static void emitQueryResult(ObservableEmitter<Object> emitter,
                                      io.reactivex.functions.Function<MediaPlayer, ?> mapper,
                                      MediaPlayer player) {
    try {
      emitter.onNext(mapper.apply(player));
      emitter.onComplete();
    } catch (Exception e) {
      e.printStackTrace();
      emitter.onError(e);
    }
  }

  private void removePlayerConfigListener(PlayerConfigListener listener) throws Exception {
    playerConfigListeners.remove(this, listener);
  }

  /**
   * Used by stop and setScreenOnWhilePlaying: the consumer runs as soon as any player is held, and
   * the stream emits this instance.
   */
  private Observable<SystemMediaPlayer> runOnPlayerDeferred(io.reactivex.functions.Consumer<MediaPlayer> consumer) {
    return queryPlayerWhenReady2(new DeferredPlayerActionMapper(this, consumer));
  }

  private SystemMediaPlayer acceptOnPlayer2(io.reactivex.functions.Consumer<MediaPlayer> consumer, MediaPlayer player)
          throws Exception {
    consumer.accept(player);
    return this;
  }

  private SystemMediaPlayer acceptOnPlayer(io.reactivex.functions.Consumer<MediaPlayer> consumer, MediaPlayer player)
          throws Exception {
    consumer.accept(player);
    return this;
  }

  public interface ProgressListener {
    void onProgress();
  }

  /**
   * Hook run on every newly built player before its data source is set, so configure always sees
   * an unprepared instance.
   */
  public interface PlayerConfigListener {
    void configure(MediaPlayer player);
  }
}
