package com.kuaishou.solar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.android.solar.HomeActivity;
import com.kuaishou.solar.arouter.provider.ModuleProvider;
import com.kuaishou.solar.loginui.vm.LoginViewModel;
import com.kuaishou.solar.setting.vm.SettingAccountControlViewModel;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * Account safety's bindings against the stub server, for a user logged in by phone: the
 * bound phone is listed, also on the settings page opened from the app; a refused QQ bind and a
 * refused phone unbind leave the list as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {
  private static final String PHONE = "13900000023";

  private StubServer server;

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
    LoginViewModel login = new LoginViewModel();
    login.getPhoneNumber().setValue(PHONE);
    await(login.sendVerifyCode()).assertNoErrors();
    login.getVerifyCode().setValue(server.smsCode("+86", PHONE));
    await(login.tryLogin()).assertNoErrors();
  }

  @After
  public void tearDown() {
    server.close();
  }

  /** The app finds the settings module through ARouter; account safety shows the bound phone. */
  @Test
  public void settingsOpenFromTheAppAndShowTheBindings() throws Exception {
    Activity home = AppHost.follow(AppHost.launch());
    assertTrue(home instanceof HomeActivity);
    ModuleProvider.getSettingModule().openSettingActivity((FragmentActivity) home);
    Activity settings = AppHost.follow(home);
    assertTrue(settings instanceof SettingActivity);

    settings.findViewById(R.id.accountSafeView).performClick();
    Activity safety = AppHost.follow(settings);
    TextView phone = safety.findViewById(R.id.phoneNumberView);
    long end = System.currentTimeMillis() + 10000;
    while (!PHONE.contentEquals(phone.getText()) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(PHONE, phone.getText().toString());
  }

  @Test
  public void bindingsListAddAndRemove() {
    SettingAccountControlViewModel viewModel = new SettingAccountControlViewModel();
    await(viewModel.getIdBindList()).assertNoErrors();
    assertTrue(viewModel.getBindList().getValue().getBindSnsName().contains(viewModel.getPhone()));
    assertEquals(PHONE, viewModel.getBindList().getValue().getBindPhone());

    // The stub server has no third-party sign-in: a QQ bind is refused and nothing is added.
    assertEquals(1, await(viewModel.bindQQ("qq-access-token")).errorCount());
    assertFalse(viewModel.getBindList().getValue().getBindSnsName().contains(viewModel.getQq()));

    // The server keeps the phone: the refusal leaves the list as it was.
    assertEquals(1, await(viewModel.unbindPhone()).errorCount());
    assertTrue(viewModel.getBindList().getValue().getBindSnsName().contains(viewModel.getPhone()));
  }
}
