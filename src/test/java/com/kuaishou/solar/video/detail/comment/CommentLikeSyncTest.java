package com.kuaishou.solar.video.detail.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kuaishou.solar.video.detail.R;
import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent;
import com.kwai.app.rx.utils.RxBus;
import com.kwai.middleware.imp.model.Comment;
import com.kwai.widget.common.AnimIconTextButton;
import com.velbeno.mvvm.SimpleItemViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A like of a comment anywhere reaches every shown copy of it, matched by id. */
@RunWith(RobolectricTestRunner.class)
public class CommentLikeSyncTest {

  private static Comment comment(String id) {
    Comment comment = new Comment();
    comment.mCommentId = id;
    comment.mLikedCount = 7;
    return comment;
  }

  private static void deliver(Object event) throws InterruptedException {
    RxBus.INSTANCE.post(event);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void likeEventUpdatesTheShownCopyWithTheSameId() throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    View row = LayoutInflater.from(activity).inflate(R.layout.list_item_sub_comment, new FrameLayout(activity), false);
    AnimIconTextButton likeButton = row.findViewById(R.id.likeStateView);
    Comment shown = comment("5");

    new CommentLikeAnimationControlView(likeButton).bind(new SimpleItemViewModel<>(shown), activity, activity);
    Thread.sleep(300);

    deliver(new CommentLikeEvent(comment("6"), true));
    assertFalse(shown.mLiked);

    deliver(new CommentLikeEvent(comment("5"), true));
    assertTrue(shown.mLiked);
  }
}
