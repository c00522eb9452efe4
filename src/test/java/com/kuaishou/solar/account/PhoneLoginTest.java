package com.kuaishou.solar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.login.activity.QQSSOActivity;
import com.kuaishou.solar.loginui.LoginActivity;

import com.kuaishou.solar.loginui.vm.LoginViewModel;
import com.tencent.open.agent.AgentActivity;

import io.reactivex.observers.TestObserver;

import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The login page's phone + SMS code login against the stub server, the account it saves,
 * a wrong code that leaves the user logged out and is shown, and the login through QQ.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
  private static final String PHONE = "13900000017";

  private StubServer server;

  /** Runs the main looper until the stream ends with a value or an error. */
  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
  }

  @After
  public void tearDown() {
    server.close();
  }

  /** Runs the main looper, its clock too, until the condition holds. */
  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue(done.getAsBoolean());
  }

  @Test
  public void wrongCodeOnTheLoginScreenIsShown() throws Exception {
    Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(PHONE);
    login.findViewById(R.id.sendCodeView).performClick();
    idleUntil(() -> server.smsCode("+86", PHONE) != null);
    String wrong = server.smsCode("+86", PHONE).equals("000000") ? "111111" : "000000";
    ViewGroup boxes = login.findViewById(R.id.verifyCodeInputView);
    for (int i = 0; i < wrong.length(); i++) {
      ((EditText) boxes.getChildAt(i)).getText().append(wrong.substring(i, i + 1));
    }
    idleUntil(() -> "wrong sms code".equals(ShadowToast.getTextOfLatestToast()));
  }

  /**
   * QQ (its login agent stand-in) grants a token: the first login makes a new user, kept on the
   * page to bind a phone; a later login finds the same user.
   */
  @Test
  public void qqLoginMakesANewUserOnFirstSight() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo qq = installQq(app);
    ActivityInfo agent = new ActivityInfo();
    agent.packageName = qq.packageName;
    agent.name = AgentActivity.class.getName();
    shadowOf(app.getPackageManager()).addOrUpdateActivity(agent);

    Activity first = qqLogin(app, agent);
    String userId = AccountManager.Companion.getInstance().getUserId();
    assertTrue(AccountManager.Companion.getInstance().isNewUser());
    assertFalse(first.isFinishing());

    qqLogin(app, agent);
    assertEquals(userId, AccountManager.Companion.getInstance().getUserId());
    assertFalse(AccountManager.Companion.getInstance().isNewUser());
  }

  /** A QQ whose login agent cannot be found: the app's QQ activity closes with the error result. */
  @Test
  public void qqWithoutItsLoginAgentFailsTheLogin() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    installQq(app);

    Activity login = AppHost.start(new Intent(app, LoginActivity.class));
    login.findViewById(R.id.qqLogin2View).performClick();
    Activity sso = AppHost.follow(login);
    assertTrue(sso.isFinishing());
    shadowOf(login).receiveResult(new Intent(app, QQSSOActivity.class), shadowOf(sso).getResultCode(), null);
    idleUntil(() -> "QQ登陆失败".equals(ShadowToast.getTextOfLatestToast()));
  }

  /** QQ 8.2.0 installed, without its login agent. */
  private static PackageInfo installQq(Application app) {
    PackageInfo qq = new PackageInfo();
    qq.packageName = "com.tencent.mobileqq";
    qq.versionName = "8.2.0";
    shadowOf(app.getPackageManager()).installPackage(qq);
    return qq;
  }

  /** The login page's QQ button, QQ's answer to the app's QQ activity, and its answer to the page. */
  private static Activity qqLogin(Application app, ActivityInfo agent) throws Exception {
    String before = AccountManager.Companion.getInstance().getPassToken();
    Activity login = AppHost.start(new Intent(app, LoginActivity.class));
    login.findViewById(R.id.qqLogin2View).performClick();
    Activity sso = AppHost.follow(login);
    Activity granted = AppHost.follow(sso);
    shadowOf(sso).receiveResult(new Intent().setClassName(agent.packageName, agent.name),
        shadowOf(granted).getResultCode(), shadowOf(granted).getResultIntent());
    shadowOf(login).receiveResult(new Intent(app, QQSSOActivity.class), shadowOf(sso).getResultCode(), null);
    idleUntil(() -> !Objects.equals(before, AccountManager.Companion.getInstance().getPassToken()));
    return login;
  }

  @Test
  public void smsCodeLoginIsSavedAndReloaded() {
    LoginViewModel viewModel = new LoginViewModel();
    viewModel.setPageFlow(LoginViewModel.PageFlow.PHONE_LOGIN);
    viewModel.getPhoneNumber().setValue(PHONE);
    AppHost.await(viewModel.sendVerifyCode()).assertNoErrors();
    assertEquals(LoginViewModel.PageFlow.PHONE_LOGIN_INPUT_VERIFY_CODE, viewModel.getPageFlow().getValue());

    // The user reads the code on the phone.
    viewModel.getVerifyCode().setValue(server.smsCode("+86", PHONE));
    TestObserver<AccountManager> login = AppHost.await(viewModel.tryLogin());
    login.assertNoErrors();
    AccountManager account = login.values().get(0);
    assertTrue(account.hasLogin());
    assertTrue(account.isNewUser());
    assertEquals(100, viewModel.getLoginResult());
    assertFalse(account.getSidSt().isEmpty());
    String userId = account.getUserId();
    String passToken = account.getPassToken();

    // What was saved comes back into the shared account.
    account.clearAccountInfo();
    assertFalse(AccountManager.Companion.getInstance().hasLogin());
    AppHost.await(account.syncFromLocal()).assertNoErrors();
    AccountManager reloaded = AccountManager.Companion.getInstance();
    assertEquals(passToken, reloaded.getPassToken());
    assertEquals(userId, reloaded.getUserId());
    assertNotNull(VisitorManager.INSTANCE.getVsidSt());
  }

  @Test
  public void failedVisitorLoginEndsTheCallerThatWaitsForIt() {
    AppHost.await(VisitorManager.INSTANCE.clearInfo()).assertNoErrors();
    // The pass server is gone: the visitor login fails.
    server.close();
    TestObserver<VisitorManager> first = VisitorManager.INSTANCE.ensureVisitorId().test();
    // A login that asks while that visitor login is in flight waits for it.
    TestObserver<VisitorManager> waiting = VisitorManager.INSTANCE.ensureVisitorId().test();
    // The request is retried after 2, 3 and 5 seconds before it fails.
    AppHost.idleUntil(() -> first.errorCount() > 0 && waiting.errorCount() > 0, 20000);
    assertEquals(1, first.errorCount());
    assertEquals(1, waiting.errorCount());
  }

  @Test
  public void wrongCodeFailsTheLogin() {
    LoginViewModel viewModel = new LoginViewModel();
    viewModel.getPhoneNumber().setValue(PHONE);
    AppHost.await(viewModel.sendVerifyCode()).assertNoErrors();
    String code = server.smsCode("+86", PHONE);
    viewModel.getVerifyCode().setValue(code.equals("000000") ? "111111" : "000000");
    // The shared account outlives one test in this sandbox: it must not change.
    String passTokenBefore = AccountManager.Companion.getInstance().getPassToken();
    TestObserver<AccountManager> login = AppHost.await(viewModel.tryLogin());
    assertEquals(1, login.errorCount());
    assertEquals(-100, viewModel.getLoginResult());
    assertEquals(passTokenBefore, AccountManager.Companion.getInstance().getPassToken());
  }
}
