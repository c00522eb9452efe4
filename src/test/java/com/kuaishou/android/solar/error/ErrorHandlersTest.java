package com.kuaishou.android.solar.error;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.api.ApiManager;
import com.kuaishou.solar.loginui.LoginActivity;
import com.kwai.app.rx.utils.RxBus;
import com.velbeno.app.activity.RxErrorConsumer;
import com.velbeno.solar.event.ShowLoginFragmentEvent;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The handlers the app registers at start take the errors of its requests: a 401 while
 * logged out asks for login (the home screen opens the login screen), a refused request shows the
 * server's message, and an unreachable server the fallback's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlersTest {

  private static void fail(Observable<?> request, String toast) {
    Application app = RuntimeEnvironment.getApplication();
    request.subscribe(o -> { }, new RxErrorConsumer(app));
    // A request that meets a network error is retried after 2, 3 and 5 seconds before it fails.
    AppHost.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 20000);
    assertEquals(toast, ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void requestErrorsReachTheirHandlers() throws Exception {
    StubServer server = StubServer.start();
    server.pointApp();
    Activity home = AppHost.follow(AppHost.launch());
    TestObserver<ShowLoginFragmentEvent> login =
        RxBus.INSTANCE.toObservable(ShowLoginFragmentEvent.class).test();
    // RxBus joins the bus on its own thread: give it that moment.
    Thread.sleep(300);

    ApiManager.INSTANCE.getIdApiService().getBindList("solar.api")
        .subscribe(o -> { }, new RxErrorConsumer(RuntimeEnvironment.getApplication()));
    AppHost.idleUntil(() -> login.valueCount() > 0);
    assertEquals(1, login.valueCount());
    // the home screen opens the login screen
    assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

    // A request without its phone: the server refuses it with its message.
    fail(ApiManager.INSTANCE.getIdApiService().requestSmsCode(1, "+86", null), "missing phone");

    // The server unreachable while the device is online: the fallback's message.
    server.close();
    fail(ApiManager.INSTANCE.getIdApiService().requestSmsCode(1, "+86", "13900000051"),
        RuntimeEnvironment.getApplication().getString(R.string.service_unavailable));
  }
}
