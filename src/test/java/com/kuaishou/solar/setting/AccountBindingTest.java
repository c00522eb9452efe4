package com.kuaishou.solar.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.android.solar.HomeActivity;
import com.kuaishou.solar.arouter.provider.ModuleProvider;
import com.kuaishou.solar.login.activity.WeChatSSOActivity;
import com.kuaishou.solar.setting.vm.SettingAccountControlViewModel;
import com.kwai.auth.config.AuthConstants;
import com.velbeno.gifshow.commonalert.CommonAlertFragment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * Account safety's bindings against the stub server, for a user logged in by phone: the
 * bound phone is listed, also on the settings page opened from the app; a refused QQ bind and a
 * refused phone unbind leave the list as it was; WeChat is bound and unbound from account safety;
 * the SSO platform's grant is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindingTest {
  private static final String PHONE = "13900000023";

  private StubServer server;

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
    AppHost.logIn(server, PHONE);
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
    AppHost.await(viewModel.getIdBindList()).assertNoErrors();
    assertTrue(viewModel.getBindList().getValue().getBindSnsName().contains(viewModel.getPhone()));
    assertEquals(PHONE, viewModel.getBindList().getValue().getBindPhone());

    // A token that QQ did not grant is refused and nothing is added.
    assertEquals(1, AppHost.await(viewModel.bindQQ("qq-access-token")).errorCount());
    assertFalse(viewModel.getBindList().getValue().getBindSnsName().contains(viewModel.getQq()));

    // The server keeps the phone: the refusal leaves the list as it was.
    assertEquals(1, AppHost.await(viewModel.unbindPhone()).errorCount());
    assertTrue(viewModel.getBindList().getValue().getBindSnsName().contains(viewModel.getPhone()));
  }

  private static void idleUntil(BooleanSupplier done) {
    assertTrue(AppHost.idleUntil(done));
  }

  private static List<String> serverBindings() {
    SettingAccountControlViewModel viewModel = new SettingAccountControlViewModel();
    AppHost.await(viewModel.getIdBindList()).assertNoErrors();
    return viewModel.getBindList().getValue().getBindSnsName();
  }

  private static Activity accountSafety(Application app, String installed) throws Exception {
    PackageInfo platform = new PackageInfo();
    platform.packageName = installed;
    shadowOf(app.getPackageManager()).installPackage(platform);
    return AppHost.start(new Intent(app, SettingAccountSafeActivity.class));
  }

  @Test
  public void weChatIsBoundAndUnboundFromAccountSafety() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Activity safety = accountSafety(app, "com.tencent.mm");
    TextView status = safety.findViewById(R.id.wechatBindStatusView);
    String bound = app.getString(R.string.solar_account_binded);

    safety.findViewById(R.id.wechatActionView).performClick();
    Activity sso = AppHost.follow(safety);
    // The SSO screen asks WeChat after half a second; WeChat answers the app's entry activity (an
    // alias in the manifest).
    idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent answer = shadowOf(app).getNextStartedActivity();
    ActivityInfo entry = app.getPackageManager().getActivityInfo(answer.getComponent(), 0);
    AppHost.start(new Intent(answer).setClassName(app, entry.targetActivity));
    shadowOf(safety).receiveResult(new Intent(app, WeChatSSOActivity.class),
        shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
    idleUntil(() -> bound.contentEquals(status.getText()));
    assertTrue(serverBindings().contains("WECHAT"));

    safety.findViewById(R.id.wechatActionView).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment confirm = (DialogFragment) ((FragmentActivity) safety).getSupportFragmentManager()
        .findFragmentByTag(CommonAlertFragment.class.getName());
    confirm.getView().findViewById(R.id.rightBtnView).performClick();
    idleUntil(() -> !bound.contentEquals(status.getText()));
    assertFalse(serverBindings().contains("WECHAT"));
  }

  @Test
  public void ssoPlatformGrantIsBound() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Activity safety = accountSafety(app, AuthConstants.KWAI_PACKAGE_NAME);
    TextView status = safety.findViewById(R.id.ksBindStatusView);
    String bound = app.getString(R.string.solar_account_binded);
    idleUntil(() -> status.length() > 0);

    // The grant's code is kept by the app's SSO manager and bound with the server.
    safety.findViewById(R.id.ksActionView).performClick();
    // The bind starts a tenth of a second after the grant.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    idleUntil(() -> bound.contentEquals(status.getText()));
    assertTrue(serverBindings().contains(new SettingAccountControlViewModel().getKuaishou()));
  }
}
