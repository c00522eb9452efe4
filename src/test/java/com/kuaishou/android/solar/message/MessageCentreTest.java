/*
 * Runs the like-to-red-dot flow against one stub server shared by the whole class. setUp has a
 * second user sign in through raw HTTP posts and like the video, then logs the app in as the
 * video's author. The test launches the app, syncs the red dot and waits for a count of one. It
 * then opens the message screen, waits for its two list rows, syncs again and expects the count to
 * fall to zero.
 */
package com.kuaishou.android.solar.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chenzhongapp.android.solar.R;
import com.google.gson.JsonParser;
import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.arouter.provider.ModuleProvider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * Another user's like gives the author a message red dot; the message centre, opened
 * through the app module, lists it; once read, the next sync clears the dot.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
  private static StubServer server;

  /**
   * Sends a POST with no body and fails the test on any status but 200. It returns the whole
   * response body: the \A delimiter makes Scanner read everything as one token.
   */
  private static String post(String path) throws Exception {
    HttpURLConnection post = (HttpURLConnection) new URL(server.url() + path).openConnection();
    post.setRequestMethod("POST");
    assertEquals(200, post.getResponseCode());
    return new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
  }

  private static long messageDot() {
    // blockingFirst blocks until the red dot stream emits and returns that first count, so each
    // call reads a value instead of holding a subscription.
    return RedDotManager.INSTANCE.subscribeNewMessageRedDot().blockingFirst();
  }

  /** Before the app starts: the gateway's host is read at its start. */
  @BeforeClass
  public static void startServer() throws Exception {
    server = StubServer.start();
    server.pointApp();
  }

  @AfterClass
  public static void closeServer() {
    server.close();
  }

  @Before
  public void setUp() throws Exception {
    // User 1002 signs in and likes video 3001 of user 1001.
    post("/pass/solar/sms/code?phone=13800000002");
    // The SMS code is read back from the stub server. The login response's solar.api_st field is
    // the token that the like request carries.
    String token = new JsonParser().parse(post("/pass/solar/login/mobileCode?phone=13800000002&smsCode="
        + server.smsCode("+86", "13800000002"))).getAsJsonObject().get("solar.api_st").getAsString();
    post("/rest/zt/interact/add?objectId=3001&solar.api_st=" + token);
    AppHost.logIn(server, "13800000001");
  }

  @Test
  public void likeListedAndDotCleared() throws Exception {
    Activity home = AppHost.follow(AppHost.launch());
    RedDotManager.INSTANCE.syncRedDot();
    AppHost.idleUntil(() -> messageDot() == 1);
    assertEquals(1, messageDot());

    ModuleProvider.getAppModule().openMessageActivity((FragmentActivity) home);
    Activity messages = AppHost.follow(home);
    RecyclerView list = ((MessageAppTipsRecyclerViewContainer) messages.findViewById(R.id.refresh_target_view)).getRecyclerView();
    AppHost.idleUntil(() -> list.getChildCount() == 2);
    // The unread title, then the like.
    assertEquals(messages.getString(R.string.unread),
        ((TextView) list.getChildAt(0).findViewById(R.id.message_label_title)).getText().toString());
    assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.message_text)).getText().toString()
        .endsWith(" liked your video"));

    RedDotManager.INSTANCE.syncRedDot();
    AppHost.idleUntil(() -> messageDot() == 0);
    assertEquals(0, messageDot());
  }
}
