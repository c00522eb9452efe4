package com.velbeno.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbeno.utility.AppConfig;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** BASE-7: opening a source prepares the player (the vendor player's stand-in) once; reopening it is immediate. */
@RunWith(RobolectricTestRunner.class)
public class KwaiMediaPlayer2Test {

  @Test
  public void openPreparesOnceAndReopenCompletesAtOnce() {
    AppConfig.setAppContext(RuntimeEnvironment.getApplication());
    KwaiMediaPlayer2 player = new KwaiMediaPlayer2();
    List<IMediaPlayer> prepared = new ArrayList<>();
    IMediaPlayer.OnPreparedListener listener = prepared::add;
    player.getPreparedListeners().put(this, listener);

    TestObserver<KwaiMediaPlayer2> opening = player.open("http://localhost:8080/v.mp4").test();
    assertFalse(player.isPrepared());
    opening.assertNoValues();

    ShadowLooper.idleMainLooper();

    opening.assertValue(player).assertComplete();
    assertTrue(player.isPrepared());
    assertEquals(1, prepared.size());

    player.open("http://localhost:8080/v.mp4").test().assertValue(player).assertComplete();
    ShadowLooper.idleMainLooper();
    assertEquals(1, prepared.size());
  }
}
