package com.kuaishou.solar.video.detail.comment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.api.ApiManager;
import com.kuaishou.solar.loginui.vm.LoginViewModel;
import com.kuaishou.solar.video.detail.R;
import com.kuaishou.solar.video.detail.SingleVideoActivity;
import com.kwai.middleware.imp.model.Comment;
import com.velbeno.mvvm.ViewBindingManager;
import com.velbeno.solar.entity.VideoInfo;

import io.reactivex.observers.TestObserver;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * On a video's page, the comment sheet lists the video's comments; a comment written in its
 * input and sent is posted and joins the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest {
  private static final String PHONE = "13900000061";

  private StubServer server;

  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
  }

  @After
  public void tearDown() {
    server.close();
  }

  private static boolean listHolds(CommentsListControlViewModel list, String text) {
    for (Comment comment : list.getDataSource().getValue()) {
      if (text.equals(comment.mContent)) {
        return true;
      }
    }
    return false;
  }

  private static Fragment shown(FragmentActivity activity, Class<?> type) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return fragment;
      }
      for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
        if (type.isInstance(child)) {
          return child;
        }
      }
    }
    return null;
  }

  @Test
  public void postedCommentShowsInTheList() throws Exception {
    LoginViewModel login = new LoginViewModel();
    login.getPhoneNumber().setValue(PHONE);
    TestObserver<Object> code = login.sendVerifyCode().cast(Object.class).test();
    idleUntil(() -> code.valueCount() > 0 || code.errorCount() > 0);
    login.getVerifyCode().setValue(server.smsCode("+86", PHONE));
    TestObserver<AccountManager> loggedIn = login.tryLogin().test();
    idleUntil(() -> loggedIn.valueCount() > 0 || loggedIn.errorCount() > 0);

    // the video page as the feed router opens it
    TestObserver<VideoInfo> video = ApiManager.INSTANCE.getApiService().getFeedDetail("3001")
        .map(response -> response.getData().getFeed()).test();
    idleUntil(() -> video.valueCount() > 0 || video.errorCount() > 0);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVideoActivity.class)
        .putExtra("VideoInfo", video.values().get(0));
    FragmentActivity page = (FragmentActivity) AppHost.start(intent);
    View[] commentButton = new View[1];
    idleUntil(() -> (commentButton[0] = page.findViewById(R.id.commentView)) != null);
    commentButton[0].performClick();

    idleUntil(() -> shown(page, CommentListFragment.class) != null);
    Fragment sheetFragment = shown(page, CommentListFragment.class);
    View sheet = sheetFragment.getView();
    CommentsListControlViewModel list =
        ViewBindingManager.forFragment(sheetFragment).getViewModel(R.id.commentListContainer);
    // stubs/data.json: video 3001 has two comments
    idleUntil(() -> list.getItemCount() >= 2);
    assertTrue(listHolds(list, "so calm"));

    sheet.findViewById(R.id.sendCommentView).performClick();
    idleUntil(() -> shown(page, CommentInputFragment.class) != null);
    View input = shown(page, CommentInputFragment.class).getView();
    ((EditText) input.findViewById(R.id.editor)).setText("fresh rain");
    input.findViewById(R.id.iv_comment_send).performClick();

    idleUntil(() -> listHolds(list, "fresh rain"));
    assertTrue(listHolds(list, "fresh rain"));
  }
}
