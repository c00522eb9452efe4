package com.dalraria.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.api.ApiManager;
import com.dalraria.android.profile.relation.FanListActivity;
import com.kwai.retrofit.response.ResponseFunction;
import com.kwai.widget.common.AppTipsRecyclerViewContainer;
import com.velbeno.solar.event.FollowStateChangeEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * A signed-in user follows another user through the profile module: the relation API
 * follows on the server, which counts one fan more, and the user's fan list shows the new fan.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFollowTest {
  private static final String PHONE = "13800000001"; // Mira, 1001
  private static StubServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = StubServer.start();
    // the gateway's host list is read when the application starts the middleware
    System.setProperty("middleware.api.hosts", server.url());
  }

  @AfterClass
  public static void stopServer() {
    server.close();
  }

  private static void waitUntil(BooleanSupplier done) {
    assertTrue(AppHost.idleUntil(done));
  }

  private static <T> T await(Observable<T> observable) {
    return AppHost.await(observable).assertNoErrors().values().get(0);
  }

  private static long fansOnServer(String userId) {
    return await(ApiManager.INSTANCE.getApiService().getUserProfile(userId)
        .map(new ResponseFunction<>())).getUser().getFanCount();
  }

  @Test
  public void followAddsAFanThatTheFanListShows() throws Exception {
    server.pointApp();
    AppHost.logIn(server, PHONE);
    await(AccountManager.Companion.getInstance().getUserInfo());
    long fansBefore = fansOnServer("1004");

    // the profile module, as the video page's follow button calls it
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    ProfileAppEntry profiles = new ProfileAppEntry();
    List<FollowStateChangeEvent> events = new ArrayList<>();
    profiles.subscribeFollowStateChange().subscribe(events::add);
    profiles.changeFollowState(activity, "1004");
    waitUntil(() -> !events.isEmpty());
    assertTrue(events.get(0).isFollow());
    assertEquals(fansBefore + 1, fansOnServer("1004"));

    // Bo's fan list (the header's fan count opens it) now shows Mira
    FanListActivity.Companion.open(activity, "1004");
    Activity fans = AppHost.follow(activity);
    RecyclerView list = ((AppTipsRecyclerViewContainer) fans.findViewById(R.id.refresh_target_view)).getRecyclerView();
    waitUntil(() -> list.getChildCount() == 1);
    assertEquals("Mira", ((TextView) list.getChildAt(0).findViewById(R.id.userNameView)).getText().toString());
  }
}
