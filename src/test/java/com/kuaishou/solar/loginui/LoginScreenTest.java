package com.kuaishou.solar.loginui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * Login on the login screen: phone number, "send code", the six code boxes, and the page closes
 * logged in.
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
}
