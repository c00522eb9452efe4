package com.kuaishou.solar.loginui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;
import com.kwai.auth.config.AuthConstants;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * Login on the login screen: phone number, "send code", the six code boxes, and the page closes
 * logged in; or the SSO platform's grant, after which the new user is asked for a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
  private static final String PHONE = "13900000031";
  private StubServer server;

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
  public void phoneAndSmsCodeLogIn() throws Exception {
    Activity login = AppHost.logIn(server, PHONE);
    assertTrue(login.isFinishing());
    // the caller hears of the login (100: logged in)
    assertEquals(100, shadowOf(login).getResultCode());
    assertTrue(AccountManager.Companion.getInstance().hasLogin());
  }

  @Test
  public void ssoPlatformGrantLogsIn() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo platform = new PackageInfo();
    platform.packageName = AuthConstants.KWAI_PACKAGE_NAME;
    shadowOf(app.getPackageManager()).installPackage(platform);
    Activity login = AppHost.start(new Intent(app, LoginActivity.class));

    login.findViewById(R.id.ksLogin2View).performClick();
    // The login starts a tenth of a second after the grant.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // The phone entry alone shows: the bind-phone page.
    View platformLogin = login.findViewById(R.id.ksLoginLayout);
    View phoneEntry = login.findViewById(R.id.phoneInputLayout);
    AppHost.idleUntil(() -> platformLogin.getVisibility() == View.GONE
        && phoneEntry.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, platformLogin.getVisibility());
    assertTrue(AccountManager.Companion.getInstance().hasLogin());
  }
}
