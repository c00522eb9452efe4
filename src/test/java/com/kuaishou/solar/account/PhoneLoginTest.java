package com.kuaishou.solar.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kuaishou.solar.loginui.vm.LoginViewModel;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The login page's phone + SMS code login against the stub server, the account it saves,
 * and a wrong code that leaves the user logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
  private static final String PHONE = "13900000017";

  private StubServer server;

  /** Runs the main looper until the stream ends with a value or an error. */
  private static <T> TestObserver<T> await(Observable<T> observable) {
    TestObserver<T> observer = observable.test();
    long end = System.currentTimeMillis() + 10000;
    while (observer.valueCount() == 0 && observer.errorCount() == 0
        && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    shadowOf(Looper.getMainLooper()).idle();
    return observer;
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

  @Test
  public void smsCodeLoginIsSavedAndReloaded() {
    LoginViewModel viewModel = new LoginViewModel();
    viewModel.setPageFlow(LoginViewModel.PageFlow.PHONE_LOGIN);
    viewModel.getPhoneNumber().setValue(PHONE);
    await(viewModel.sendVerifyCode()).assertNoErrors();
    assertEquals(LoginViewModel.PageFlow.PHONE_LOGIN_INPUT_VERIFY_CODE, viewModel.getPageFlow().getValue());

    // The user reads the code on the phone.
    viewModel.getVerifyCode().setValue(server.smsCode("+86", PHONE));
    TestObserver<AccountManager> login = await(viewModel.tryLogin());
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
    await(account.syncFromLocal()).assertNoErrors();
    AccountManager reloaded = AccountManager.Companion.getInstance();
    assertEquals(passToken, reloaded.getPassToken());
    assertEquals(userId, reloaded.getUserId());
    assertNotNull(VisitorManager.INSTANCE.getVsidSt());
  }

  @Test
  public void wrongCodeFailsTheLogin() {
    LoginViewModel viewModel = new LoginViewModel();
    viewModel.getPhoneNumber().setValue(PHONE);
    await(viewModel.sendVerifyCode()).assertNoErrors();
    String code = server.smsCode("+86", PHONE);
    viewModel.getVerifyCode().setValue(code.equals("000000") ? "111111" : "000000");
    // The shared account outlives one test in this sandbox: it must not change.
    String passTokenBefore = AccountManager.Companion.getInstance().getPassToken();
    TestObserver<AccountManager> login = await(viewModel.tryLogin());
    assertEquals(1, login.errorCount());
    assertEquals(-100, viewModel.getLoginResult());
    assertEquals(passTokenBefore, AccountManager.Companion.getInstance().getPassToken());
  }
}
