package com.kuaishou.solar.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.kuaishou.android.solar.AppHost;
import com.kuaishou.android.solar.RouterActivity;
import com.kuaishou.solar.account.AccountManager;
import com.kwai.app.rx.utils.RxBus;
import com.kwai.widget.common.AnimIconTextButton;
import com.velbeno.solar.event.FollowStateChangeFailEvent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.observers.TestObserver;

import stubs.server.StubServer;

/**
 * A deep link to a video opens its detail page (through the router and the server's video
 * info); a double tap on the video likes it on the server, and the follow button follows its author
 * or, refused, shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailLikeTest {
  private static final String PHONE = "13900000051";

  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
  }

  @After
  public void tearDown() {
    server.close();
  }

  /** The server's list (like/list, relation/follows) of the user. */
  private String listOf(String list, String userId) {
    try (InputStream in = new URL(server.url() + "/rest/slr/" + list + "?targetUserId=" + userId).openStream()) {
      return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    } catch (Exception e) {
      return "";
    }
  }

  private static void tap(View view, long downTime) {
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 100, 100, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 20, MotionEvent.ACTION_UP, 100, 100, 0));
  }

  /** The video page that the deep link to a video opens through the router, once its player shows. */
  private static Activity openVideo(String videoId) throws Exception {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("solar://feed/" + videoId))
        .setClass(RuntimeEnvironment.getApplication(), RouterActivity.class);
    Activity router = AppHost.start(link);
    Intent[] detail = new Intent[1];
    AppHost.idleUntil(() -> {
      Intent next;
      while ((next = shadowOf(router).getNextStartedActivity()) != null) {
        if (SingleVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
          detail[0] = next;
        }
      }
      return detail[0] != null;
    });
    Activity page = AppHost.start(detail[0]);
    AppHost.idleUntil(() -> page.findViewById(R.id.player) != null);
    return page;
  }

  @Test
  public void deepLinkOpensTheVideoAndDoubleTapLikesIt() throws Exception {
    AppHost.logIn(server, PHONE);
    String userId = AccountManager.Companion.getInstance().getUserId();

    Activity page = openVideo("3002");
    // stubs/data.json: video 3002 is by Tao
    View player = page.findViewById(R.id.player);
    assertEquals("Tao", ((TextView) page.findViewById(R.id.authorNameView)).getText().toString());
    assertFalse(listOf("like/list", userId).contains("\"3002\""));

    long now = SystemClock.uptimeMillis();
    tap(player, now);
    tap(player, now + 100);
    AppHost.idleUntil(() -> listOf("like/list", userId).contains("\"3002\""));
    assertTrue(listOf("like/list", userId).contains("\"3002\""));

    // the follow button plays its animation and follows Tao on the server
    page.findViewById(R.id.authorFollowView).performClick();
    AppHost.idleUntil(() -> listOf("relation/follows", userId).contains("\"1002\""));
    assertTrue(listOf("relation/follows", userId).contains("\"1002\""));
  }

  @Test
  public void refusedFollowShowsTheFollowButtonAgain() throws Exception {
    AppHost.logIn(server, PHONE);
    String userId = AccountManager.Companion.getInstance().getUserId();
    Activity page = openVideo("3002");

    // the account's token has expired: the gateway refuses the follow with 401
    AccountManager.Companion.getInstance().setSidSt("expired");
    AnimIconTextButton follow = page.findViewById(R.id.authorFollowView);
    LottieAnimationView icon = follow.getIconView();
    // the follow animation is held at its start, so the refusal comes back before it ends
    icon.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        icon.pauseAnimation();
      }
    });
    TestObserver<FollowStateChangeFailEvent> refused =
        RxBus.INSTANCE.toObservable(FollowStateChangeFailEvent.class).test();
    follow.performClick();
    assertTrue(AppHost.idleUntil(() -> refused.valueCount() > 0));
    ((LottieDrawable) icon.getDrawable()).endAnimation();
    assertEquals(View.VISIBLE, follow.getVisibility());
    assertFalse(listOf("relation/follows", userId).contains("\"1002\""));
  }
}
