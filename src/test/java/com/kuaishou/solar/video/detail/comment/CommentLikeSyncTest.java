/*
 * Binds comment control views in a bare resumed activity and drives them from outside. A like
 * event posted on the RxBus must mark only the bound comment whose id matches, and a reload of the
 * replies data source must redraw rows in the new list's order rather than add to them. Checks
 * idle the main looper first so that queued updates are applied.
 */
package com.kuaishou.solar.video.detail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kuaishou.solar.video.detail.R;
import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent;
import com.kuaishou.solar.video.detail.view.LinearListView;
import com.kwai.app.rx.utils.RxBus;
import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.CommentUser;
import com.kwai.middleware.imp.model.SubComment;
import com.kwai.widget.common.AnimIconTextButton;
import com.velbeno.mvvm.SimpleItemViewModel;
import com.velbeno.solar.entity.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A like of a comment anywhere reaches every shown copy of it, matched by id; a comment's replies
 * show in the order of their list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentLikeSyncTest {

  /**
   * Every call returns a new object, so the event's comment("5") is never the shown instance and
   * the like must be matched by id.
   */
  private static Comment comment(String id) {
    Comment comment = new Comment();
    comment.mCommentId = id;
    comment.mLikedCount = 7;
    return comment;
  }

  /**
   * The sleep leaves time for delivery scheduled away from the test thread before the main looper
   * is drained.
   */
  private static void deliver(Object event) throws InterruptedException {
    RxBus.INSTANCE.post(event);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void likeEventUpdatesTheShownCopyWithTheSameId() throws Exception {
    // setup() takes the activity to resumed, so it can serve as the lifecycle owner the bind
    // needs.
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    View row = LayoutInflater.from(activity).inflate(R.layout.list_item_sub_comment, new FrameLayout(activity), false);
    AnimIconTextButton likeButton = row.findViewById(R.id.likeStateView);
    Comment shown = comment("5");

    new CommentLikeAnimationControlView(likeButton).bind(new SimpleItemViewModel<>(shown), activity, activity);
    // Same pause as in deliver, before the first event is posted.
    Thread.sleep(300);

    // Id "6" differs from the shown "5", so the shown copy must stay unliked.
    deliver(new CommentLikeEvent(comment("6"), true));
    assertFalse(shown.mLiked);

    deliver(new CommentLikeEvent(comment("5"), true));
    assertTrue(shown.mLiked);
  }

  /**
   * The user id is "100" plus the reply id, e.g. "11" gives "10011".
   */
  private static SubComment reply(String id, String userName) {
    SubComment reply = new SubComment();
    reply.mCommentId = id;
    reply.mObjectId = "3001";
    reply.mContent = "reply " + id;
    reply.mCommentUser = new CommentUser();
    reply.mCommentUser.mUserId = "100" + id;
    reply.mCommentUser.mUserName = userName;
    return reply;
  }

  @Test
  public void repliesShowInTheOrderOfTheirList() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    LinearListView rows = new LinearListView(activity);
    SubCommentsListControlViewModel replies = new SubCommentsListControlViewModel(new VideoInfo(), comment("5"));
    new SubCommentsListControlView(rows).bind(replies, activity, activity);
    // First load: ann, then bob.
    replies.getDataSource().setValue(new ArrayList<>(Arrays.asList(reply("11", "ann"), reply("12", "bob"))));

    // reloaded after the first reply's author renamed: that reply changes, the second keeps its place
    replies.getDataSource().setValue(new ArrayList<>(Arrays.asList(reply("11", "amy"), reply("12", "bob"))));
    // Drains the main looper so the second value is drawn; two rows, not four, shows the reload
    // replaced the list.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, rows.getChildCount());
    assertEquals("amy", ((TextView) rows.getChildAt(0).findViewById(R.id.userNameView)).getText().toString());
    assertEquals("bob", ((TextView) rows.getChildAt(1).findViewById(R.id.userNameView)).getText().toString());
  }
}
