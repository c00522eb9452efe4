package com.kuaishou.android.solar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.video.detail.PlayerHolder;
import com.kuaishou.solar.video.detail.PlayerThreadHolder;
import com.kuaishou.solar.video.detail.R;
import com.kuaishou.solar.video.detail.SlideVideoStreamFragment;
import com.kuaishou.solar.video.detail.comment.CommentInputFragment;
import com.kuaishou.solar.video.detail.comment.CommentListFragment;
import com.kuaishou.solar.video.detail.comment.CommentPostTest;
import com.kuaishou.solar.video.detail.comment.CommentsListControlViewModel;
import com.kuaishou.solar.video.detail.viewmodel.VideoPageListControlViewModel;
import com.kwai.app.rx.utils.RxBus;
import com.kwai.middleware.impretrofit.CommentApiManager;
import com.kwai.video.ksvodplayerkit.KSVodPlayer;
import com.kwai.widget.common.AppTipsContentContainer;
import com.kwai.widget.common.ViewPagerEx;
import com.velbeno.mvvm.ViewBindingManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.disposables.Disposable;

import stubs.server.StubServer;

/**
 * From the app's start, the home screen's video stream tab shows the server's videos (the
 * first page, the first video's author) and slides to the next one; when the server cannot be
 * reached, the stream hands its error to the global handler and shows error tips whose retry loads it.
 * A comment sent from a stream page, and deleted, changes the comment count of that page's video alone.
 * A page destroyed while its player is still being built releases that player once built.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStreamTest {
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
    // the comment SDK keeps the service that it built first, against an earlier test's server
    Field commentService = CommentApiManager.class.getDeclaredField("service");
    commentService.setAccessible(true);
    commentService.set(null, null);
  }

  @After
  public void tearDown() {
    // a login outlives its test in the app's account: log out, so the next test starts signed out
    if (AccountManager.Companion.getInstance().hasLogin()) {
      AccountManager.Companion.getInstance().logout();
      AppHost.idleUntil(() -> !AccountManager.Companion.getInstance().hasLogin());
    }
    server.close();
  }

  private static String shownAuthor(ViewPager stream) {
    for (int i = 0; i < stream.getChildCount(); i++) {
      View page = stream.getChildAt(i);
      // the shown page is the one at the pager's scroll position
      if (page.getTop() == stream.getScrollY() && page.getLeft() == stream.getScrollX()) {
        return ((TextView) page.findViewById(R.id.authorNameView)).getText().toString();
      }
    }
    return null;
  }

  /** The stream's page that shows the given author's video. */
  private static View pageOf(ViewPager stream, String author) {
    for (int i = 0; i < stream.getChildCount(); i++) {
      View page = stream.getChildAt(i);
      if (author.equals(((TextView) page.findViewById(R.id.authorNameView)).getText().toString())) {
        return page;
      }
    }
    return null;
  }

  /** The player that a page's holder keeps (read from its field: Java sees two getPlayer()s). */
  private static KSVodPlayer playerOf(PlayerHolder holder) throws Exception {
    Field player = PlayerHolder.class.getDeclaredField("player");
    player.setAccessible(true);
    return (KSVodPlayer) player.get(holder);
  }

  @Test
  public void streamShowsTheServersVideos() throws Exception {
    Activity home = AppHost.follow(AppHost.launch());
    // the home pager opens on the stream, its second tab
    assertEquals(1, ((ViewPagerEx) home.findViewById(R.id.contentPager)).getCurrentItem());
    ViewPager stream = home.findViewById(R.id.vertical_rvp);
    AppHost.idleUntil(() -> stream.getAdapter() != null && stream.getAdapter().getCount() > 0);

    // stubs/data.json: 14 videos, pages of 10; the first is by Mira, the second by Tao
    assertEquals(10, stream.getAdapter().getCount());
    stream.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    stream.layout(0, 0, 1080, 1920);
    assertEquals("Mira", shownAuthor(stream));

    stream.setCurrentItem(1, false);
    shadowOf(Looper.getMainLooper()).idle();
    stream.layout(0, 0, 1080, 1920);
    assertEquals("Tao", shownAuthor(stream));
  }

  @Test
  public void failedStreamShowsErrorTipsWhoseRetryLoadsIt() throws Exception {
    server.close();
    Activity home = AppHost.follow(AppHost.launch());
    View error = ((AppTipsContentContainer) home.findViewById(R.id.tipsContainer)).getErrorView();
    AppHost.idleUntil(() -> error.getVisibility() == View.VISIBLE);
    // the global handler took the error: the fallback's message
    assertEquals(home.getString(R.string.service_unavailable), ShadowToast.getTextOfLatestToast());
    assertEquals("Network error", ((TextView) error.findViewById(R.id.tcc_errorTextView)).getText().toString());

    server = StubServer.start();
    server.pointApp();
    TextView retry = error.findViewById(R.id.tcc_errorRetryView);
    assertEquals("Tap to retry", retry.getText().toString());
    retry.performClick();
    ViewPager stream = home.findViewById(R.id.vertical_rvp);
    AppHost.idleUntil(() -> stream.getAdapter() != null && stream.getAdapter().getCount() > 0);
    assertEquals(10, stream.getAdapter().getCount());
  }

  @Test
  public void commentChangesTheCountOfItsVideoAlone() throws Exception {
    AppHost.logIn(server, "13900000071");
    FragmentActivity home = (FragmentActivity) AppHost.follow(AppHost.launch());
    ViewPager stream = home.findViewById(R.id.vertical_rvp);
    AppHost.idleUntil(() -> stream.getAdapter() != null && stream.getAdapter().getCount() > 0);
    // stubs/data.json: Mira's video 3001 has two comments, Tao's 3002 one; both pages are bound
    TextView miraCount = pageOf(stream, "Mira").findViewById(R.id.commentCountView);
    TextView taoCount = pageOf(stream, "Tao").findViewById(R.id.commentCountView);
    assertEquals("2", miraCount.getText().toString());
    assertEquals("1", taoCount.getText().toString());

    pageOf(stream, "Mira").findViewById(R.id.commentView).performClick();
    AppHost.idleUntil(() -> AppHost.shown(home.getSupportFragmentManager(), CommentListFragment.class) != null);
    Fragment sheetFragment = AppHost.shown(home.getSupportFragmentManager(), CommentListFragment.class);
    CommentsListControlViewModel list =
        ViewBindingManager.forFragment(sheetFragment).getViewModel(R.id.commentListContainer);
    AppHost.idleUntil(() -> list.getItemCount() >= 2);
    View sheet = sheetFragment.getView();
    sheet.findViewById(R.id.sendCommentView).performClick();
    AppHost.idleUntil(() -> AppHost.shown(home.getSupportFragmentManager(), CommentInputFragment.class) != null);
    View input = AppHost.shown(home.getSupportFragmentManager(), CommentInputFragment.class).getView();
    ((EditText) input.findViewById(R.id.editor)).setText("lovely");
    input.findViewById(R.id.iv_comment_send).performClick();

    AppHost.idleUntil(() -> "3".equals(miraCount.getText().toString()));
    assertEquals("3", miraCount.getText().toString());
    assertEquals("1", taoCount.getText().toString());

    // the new comment is deleted from its long-press menu
    AppHost.choose(CommentPostTest.row(sheet, list, "lovely"), "Delete");
    AppHost.idleUntil(() -> "2".equals(miraCount.getText().toString()));
    assertEquals("2", miraCount.getText().toString());
    assertEquals("1", taoCount.getText().toString());
  }

  @Test
  public void pageLeftWhileItsPlayerIsBuiltReleasesThePlayer() throws Exception {
    FragmentActivity home = (FragmentActivity) AppHost.follow(AppHost.launch());
    ViewPager stream = home.findViewById(R.id.vertical_rvp);
    AppHost.idleUntil(() -> stream.getAdapter() != null && stream.getAdapter().getCount() > 0);
    stream.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    stream.layout(0, 0, 1080, 1920);
    VideoPageListControlViewModel list = ViewBindingManager
        .forFragment(AppHost.shown(home.getSupportFragmentManager(), SlideVideoStreamFragment.class))
        .getViewModel(R.id.vertical_rvp);
    PlayerThreadHolder.getExecutor().submit(() -> { }).get();
    // each player built from here on, by its holder
    Map<PlayerHolder, KSVodPlayer> built = new ConcurrentHashMap<>();
    Disposable builds = RxBus.INSTANCE.toObservable(PlayerHolder.PlayerBuildCompleteEvent.class)
        .subscribe(event -> built.put(event.getSource(), playerOf(event.getSource())));

    // the player thread is held, so the third page's player is still being built when the stream
    // slides back and that page is destroyed
    CountDownLatch held = new CountDownLatch(1);
    PlayerThreadHolder.getExecutor().submit(() -> {
      held.await();
      return null;
    });
    try {
      stream.setCurrentItem(1, false);
      shadowOf(Looper.getMainLooper()).idle();
      stream.setCurrentItem(0, false);
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      held.countDown();
    }
    // the build ends, its player reaches the main thread, and a release that it asks for runs
    PlayerThreadHolder.getExecutor().submit(() -> { }).get();
    shadowOf(Looper.getMainLooper()).idle();
    PlayerThreadHolder.getExecutor().submit(() -> { }).get();
    builds.dispose();

    PlayerHolder third = list.getChildVMByPosition(2).getPlayerHolder();
    assertNull(playerOf(third));
    assertTrue(built.get(third).isReleased());
  }
}
