package com.kuaishou.solar.video.detail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.android.solar.webview.SolarWebViewActivity;
import com.kuaishou.solar.api.ApiConfig;
import com.kuaishou.solar.api.ApiManager;
import com.kuaishou.solar.video.detail.R;
import com.kuaishou.solar.video.detail.SingleVideoActivity;
import com.kwai.middleware.imp.model.Comment;
import com.kwai.widget.common.AppTipsRecyclerViewContainer;
import com.kwai.yoda.model.LaunchModel;
import com.velbeno.mvvm.ViewBindingManager;
import com.velbeno.solar.entity.VideoInfo;

import io.reactivex.observers.TestObserver;

import java.io.IOException;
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

import stubs.server.StubServer;

/**
 * On a video's page, the comment sheet lists the video's comments; a comment written in its
 * input and sent is posted and joins the list; a comment is liked and replied to, the user's own
 * comment is deleted from its long-press menu, on the server, and another user's is reported from
 * it on the comment report page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest {
  private static final String PHONE = "13900000061";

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

  private static boolean listHolds(CommentsListControlViewModel list, String text) {
    for (Comment comment : list.getDataSource().getValue()) {
      if (text.equals(comment.mContent)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void postedCommentShowsInTheList() throws Exception {
    AppHost.logIn(server, PHONE);

    // the video page as the feed router opens it
    TestObserver<VideoInfo> video = ApiManager.INSTANCE.getApiService().getFeedDetail("3001")
        .map(response -> response.getData().getFeed()).test();
    AppHost.idleUntil(() -> video.valueCount() > 0 || video.errorCount() > 0);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVideoActivity.class)
        .putExtra("VideoInfo", video.values().get(0));
    FragmentActivity page = (FragmentActivity) AppHost.start(intent);
    View[] commentButton = new View[1];
    AppHost.idleUntil(() -> (commentButton[0] = page.findViewById(R.id.commentView)) != null);
    commentButton[0].performClick();

    AppHost.idleUntil(() -> AppHost.shown(page.getSupportFragmentManager(), CommentListFragment.class) != null);
    Fragment sheetFragment = AppHost.shown(page.getSupportFragmentManager(), CommentListFragment.class);
    View sheet = sheetFragment.getView();
    CommentsListControlViewModel list =
        ViewBindingManager.forFragment(sheetFragment).getViewModel(R.id.commentListContainer);
    // stubs/data.json: video 3001 has two comments
    AppHost.idleUntil(() -> list.getItemCount() >= 2);
    assertTrue(listHolds(list, "so calm"));

    sheet.findViewById(R.id.sendCommentView).performClick();
    AppHost.idleUntil(() -> AppHost.shown(page.getSupportFragmentManager(), CommentInputFragment.class) != null);
    View input = AppHost.shown(page.getSupportFragmentManager(), CommentInputFragment.class).getView();
    ((EditText) input.findViewById(R.id.editor)).setText("fresh rain");
    input.findViewById(R.id.iv_comment_send).performClick();

    AppHost.idleUntil(() -> listHolds(list, "fresh rain"));
    assertTrue(listHolds(list, "fresh rain"));

    // a like of "so calm" plays its animation; a reply to it reaches the server
    View calm = row(sheet, list, "so calm");
    calm.findViewById(R.id.likeStateView).performClick();
    calm.performClick();
    AppHost.idleUntil(() -> AppHost.shown(page.getSupportFragmentManager(), CommentInputFragment.class) != null);
    input = AppHost.shown(page.getSupportFragmentManager(), CommentInputFragment.class).getView();
    ((EditText) input.findViewById(R.id.editor)).setText("me too");
    input.findViewById(R.id.iv_comment_send).performClick();
    AppHost.idleUntil(() -> commentsOnServer().contains("me too"));
    assertTrue(commentsOnServer().contains("me too"));

    // the own comment's long press offers Delete, which deletes it on the server
    AppHost.choose(row(sheet, list, "fresh rain"), "Delete");
    AppHost.idleUntil(() -> !commentsOnServer().contains("fresh rain"));
    assertFalse(commentsOnServer().contains("fresh rain"));

    // another user's comment offers Report, which opens the comment report page for it
    AppHost.choose(row(sheet, list, "so calm"), "Report");
    Intent report = shadowOf(page).getNextStartedActivity();
    assertEquals(SolarWebViewActivity.class.getName(), report.getComponent().getClassName());
    assertEquals(ApiConfig.commentReportUrl.invoke() + comment(list, "so calm").mCommentId,
        ((LaunchModel) report.getSerializableExtra("model")).getUrl());
  }

  private static Comment comment(CommentsListControlViewModel list, String text) {
    for (Comment comment : list.getDataSource().getValue()) {
      if (text.equals(comment.mContent)) {
        return comment;
      }
    }
    return null;
  }

  /** The comment sheet's row that shows the given comment, laid out so that it can be pressed. */
  public static View row(View sheet, CommentsListControlViewModel list, String text) {
    RecyclerView rows = ((AppTipsRecyclerViewContainer) sheet.findViewById(R.id.commentListContainer)).getRecyclerView();
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rows.layout(0, 0, 1080, 1920);
    for (int i = 0; i < list.getItemCount(); i++) {
      if (text.equals(list.getDataSource().getValue().get(i).mContent)) {
        return rows.findViewHolderForAdapterPosition(i).itemView;
      }
    }
    return null;
  }

  private String commentsOnServer() {
    try (InputStream in = new URL(server.url() + "/rest/zt/comment/list?objectId=3001").openStream()) {
      return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
    } catch (IOException e) {
      return "";
    }
  }
}
