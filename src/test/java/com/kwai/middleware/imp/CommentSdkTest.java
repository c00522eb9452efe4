/*
 * Runs the comment SDK, set up by BizlogInitModule, against a local gateway as a signed-in user.
 * The user posts a comment and lists it through CommentRepository, then likes the comment, and
 * likes an unknown one, through a CommentManager. SubCommentPager is then driven three ways: a
 * refresh with no callback, two loadNext calls, and a refresh of an unknown comment. The test
 * checks the order of the callback's failure and finish calls. Asynchronous results are read
 * through AppHost.await or idleUntil.
 */
package com.kwai.middleware.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.android.solar.init.module.BizlogInitModule;
import com.kuaishou.solar.video.detail.CommentRepository;
import com.kwai.middleware.imp.internal.CommentException;
import com.kwai.middleware.imp.model.Comment;
import com.kwai.middleware.imp.model.SubComment;
import com.kwai.middleware.imp.support.ActionCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubServer;

/** The comment SDK, set up by the app's init module, posts, lists and likes on the gateway. */
@RunWith(RobolectricTestRunner.class)
public class CommentSdkTest {
  private StubServer server;

  @After
  public void tearDown() {
    server.close();
  }

  @Test
  public void signedInUserCommentsAndLikes() throws Exception {
    server = StubServer.start();
    server.pointApp();
    // The init module must run before login and the SDK calls, so the comment SDK is configured as
    // the app configures it.
    new BizlogInitModule().onApplicationCreate(RuntimeEnvironment.getApplication());
    AppHost.logIn(server, "13800000001");

    String id = AppHost.await(CommentRepository.INSTANCE.addComment("3001", "hello there")).values().get(0).commentId;
    List<Comment> page = AppHost.await(CommentRepository.INSTANCE.commentPageLoader("3001").loadFirstPage()).values().get(0);
    assertEquals("hello there", page.get(0).mContent);
    assertEquals(id, page.get(0).mCommentId);
    // The listed author must be the signed-in user's id, which shows the post was made with that
    // session.
    assertEquals("1001", page.get(0).mCommentUser.mUserId);

    CommentManager manager = new CommentManager("video");
    assertEquals(Integer.valueOf(1), AppHost.await(manager.likeComment(id)).values().get(0));
    // An unknown comment id comes back as an error on the stream, not as a value.
    Throwable error = AppHost.await(manager.likeComment("nope")).errors().get(0);
    assertTrue(error instanceof CommentException);
    assertEquals("no such comment", error.getMessage());

    // A sub-comment pager on the root comment pages its replies into it.
    AppHost.await(manager.replyComment("3001", "a reply", id));
    Comment root = new Comment("3001", id);
    // A null callback is accepted: the replies still land in root.mSubComments, and the wait below
    // watches that list.
    new SubCommentPager(manager, root).refresh(null);
    assertTrue(AppHost.idleUntil(() -> root.mSubComments.size() == 1));
    assertEquals("a reply", root.mSubComments.get(0).mContent);

    // A copy-on-write list, because the pager's callbacks may arrive on another thread while the
    // test reads the list.
    List<String> calls = new CopyOnWriteArrayList<>();
    ActionCallback<List<SubComment>> callback = new ActionCallback<List<SubComment>>() {
      @Override
      public void onFailure() {
        calls.add("failure");
      }

      @Override
      public void onFinish() {
        calls.add("finish");
      }
    };

    // The first loadNext loads the replies; the second finds no more pages.
    Comment next = new Comment("3001", id);
    SubCommentPager pager = new SubCommentPager(manager, next);
    pager.loadNext(callback);
    // One call means the first loadNext finished. Its replies are then already in
    // next.mSubComments.
    assertTrue(AppHost.idleUntil(() -> calls.size() == 1));
    assertEquals("a reply", next.mSubComments.get(0).mContent);
    pager.loadNext(callback);
    // No idle before this check: the second loadNext, with no pages left, must report finish
    // synchronously.
    assertEquals(Arrays.asList("finish", "finish"), calls);

    // A failed load tells the callback of the failure, then that it finished.
    calls.clear();
    new SubCommentPager(manager, new Comment("3001", "nope")).refresh(callback);
    assertTrue(AppHost.idleUntil(() -> calls.size() == 2));
    // Failure comes first and finish follows it, so a callback can rely on finish as its last
    // call.
    assertEquals(Arrays.asList("failure", "finish"), calls);
  }
}
