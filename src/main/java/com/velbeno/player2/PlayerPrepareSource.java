/*
 * Observable source that builds a new IjkMediaPlayer for the wrapper, configures it, stores it in
 * the wrapper, attaches the listener adapters, sets the data source and starts asynchronous
 * preparation. Volume, looping and the surface are copied from the wrapper first, then the queued
 * configurators run before the player is published in player.player. A PreparedOnceRelay added to
 * the prepared listeners is what later signals the subscriber. A data-source failure instead emits
 * onError and notifies the error listeners with codes 0 and 0.
 */
package com.velbeno.player2;

import android.media.AudioManager;
import android.text.TextUtils;

import com.velbeno.utility.AppConfig;
import com.velbeno.utility.env.AppEnv;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlayerPrepareSource implements ObservableOnSubscribe {
  private final PlayerWrapper owner;
  private final String host;
  private final String url;

  PlayerPrepareSource(PlayerWrapper owner, String url) {
    this.owner = owner;

    host = null;
    this.url = url;
  }

  @Override
  public final void subscribe(final ObservableEmitter emitter) {
    final PlayerWrapper player = this.owner;

    IjkMediaPlayer mediaPlayer =
        (new IjkMediaPlayer.Builder(AppConfig.appContext))
            .enableCache(false)
            .build();
    mediaPlayer.setVolume(player.volume, player.volume);
    mediaPlayer.setLooping(player.looping);
    mediaPlayer.setBufferTimeMax(5.0F);
    mediaPlayer.setScreenOnWhilePlaying(true);
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // A Surface takes priority over a SurfaceTexture when both are set. With neither, no render
    // target is attached here.
    if (player.surface != null) {
      mediaPlayer.setSurface(player.surface);
    } else if (player.surfaceTexture != null) {
      mediaPlayer.setSurfaceTexture(player.surfaceTexture);
    }

    // Pending configurators are applied before the new player is published.
    for (PlayerWrapper.PlayerConfigurator configurator : player.playerConfigurators.getAll()) {
      configurator.onConfigure(mediaPlayer);
    }
    // Publishing only after the configurators have run means a subscriber that arrives now acts on
    // a player whose queued configuration is already applied.
    player.player = mediaPlayer;

    if (AppEnv.DEBUG || AppEnv.LOGGABLE) {
      player.logEventListeners.add(player, NoOpLogListener.noOpListener);
    }

    if (player.player != null) {
      // Each adapter forwards one kind of native callback to the matching collection on the
      // wrapper. Because they read that collection at event time, listeners added later also
      // receive events.
      player.player.setOnCompletionListener(new CompletionListenerAdapter(player));
      player.player.setOnPreparedListener(new PreparedListenerAdapter(player));
      player.player.setOnErrorListener(new ErrorListenerAdapter(player));
      player.player.setOnBufferingUpdateListener(new BufferingUpdateAdapter(player));
      player.player.setOnInfoListener(new InfoListenerAdapter(player));
      player.player.setOnSeekCompleteListener(new SeekCompleteAdapter(player));
      player.player.setOnPeriodicalQosStatListener(new QosStatDispatcher(player));
      player.player.setOnLogEventListener(new LogEventDispatcher(player));
      player.player.setOnVideoSizeChangedListener(new IjkVideoSizeDispatcher(player));
      player.player.setOnVideoTextureListener(new VideoTextureDispatcher(player));
    }

    try {
      if (!TextUtils.isEmpty(host)) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Host", host);
        player.player.setDataSource(url, headers);
      } else {
        player.player.setDataSource(url);
      }
    } catch (IOException | IllegalStateException ex) {
      ex.printStackTrace();
      emitter.onError(ex);
      for (IMediaPlayer.OnErrorListener errorListener : player.errorListeners.getAll()) {
        errorListener.onError(player.player, 0, 0);
      }
      return;
    }

    // The relay is registered and made cancellable before prepareAsync, so a quick prepared
    // callback cannot be missed.
    PlayerWrapper.PreparedOnceRelay listener =
        new PlayerWrapper.PreparedOnceRelay(player, emitter);
    player.getPreparedListeners().add(player, listener);
    emitter.setCancellable(new CancelPreparedListener(player, listener));
    player.player.prepareAsync();
  }
}
