/*
 * Builds and prepares a fresh MediaPlayer for one path when the Observable is subscribed. The new
 * player takes the owner's settings, becomes the owner's current player and has all seven platform
 * callbacks routed to dispatchers bound to the owner. A prepared waiter holding the emitter is
 * registered before prepareAsync, and failures go both to the emitter and to the owner's error
 * listeners.
 */
package com.velbeno.player2;

import android.media.MediaPlayer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;

final class PlayerPrepareEmitter implements ObservableOnSubscribe<SystemMediaPlayer> {
  private final SystemMediaPlayer owner;
  private final String path;

  PlayerPrepareEmitter(SystemMediaPlayer owner, String path) {
    this.owner = owner;
    this.path = path;
  }

  @Override
  public final void subscribe(ObservableEmitter<SystemMediaPlayer> emitter) {
    MediaPlayer temporary = new MediaPlayer();
    temporary.setVolume(owner.volume, owner.volume);
    temporary.setLooping(owner.looping);
    temporary.setScreenOnWhilePlaying(true);
    if (owner.surface != null) {
      temporary.setSurface(owner.surface);
    }
    // Config listeners run after the copied settings and before the player is published, so they
    // can override those settings on an unprepared instance.
    for (SystemMediaPlayer.PlayerConfigListener configListener : owner.playerConfigListeners.values()) {
      configListener.configure(temporary);
    }
    owner.player = temporary;
    if (owner.player != null) {
      owner.player.setOnCompletionListener(new CompletionDispatcher(owner));
      owner.player.setOnPreparedListener(new PreparedDispatcher(owner));
      owner.player.setOnErrorListener(new ErrorDispatcher(owner));
      owner.player.setOnBufferingUpdateListener(new BufferingUpdateDispatcher(owner));
      owner.player.setOnInfoListener(new InfoDispatcher(owner));
      owner.player.setOnSeekCompleteListener(new SeekCompleteDispatcher(owner));
      owner.player.setOnVideoSizeChangedListener(new VideoSizeDispatcher(owner));
    }
    try {
      owner.player.setDataSource(path);
    } catch (IOException | IllegalStateException e) {
      // A bad path or wrong player state lands here; error listeners get the player with what and
      // extra both 0, and returning skips the prepared waiter and prepareAsync.
      e.printStackTrace();
      emitter.onError(e);
      for (MediaPlayer.OnErrorListener errorListener : owner.errorListeners.values()) {
        errorListener.onError(owner.player, 0, 0);
      }
      return;
    }
    PreparedStateEmitter preparedListener = new PreparedStateEmitter(owner, emitter);

    owner.getPreparedListeners().put(owner, preparedListener);
    emitter.setCancellable(new PreparedRemover(owner, preparedListener));
    try {
      owner.player.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
      emitter.onError(e);
      for (MediaPlayer.OnErrorListener errorListener : owner.errorListeners.values()) {
        errorListener.onError(owner.player, 0, 0);
      }
    }
  }
}
