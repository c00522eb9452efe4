package com.kuaishou.solar.loginui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The login screen: phone number, "send code", the six code boxes, and the page closes
 * logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
  private static final String PHONE = "13900000031";
  private StubServer server;

  private static void idleUntil(java.util.function.BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
    }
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
  public void phoneAndSmsCodeLogIn() throws Exception {
    Activity login = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, login.findViewById(R.id.phoneInputLayout).getVisibility());

    ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(PHONE);
    login.findViewById(R.id.sendCodeView).performClick();
    idleUntil(() -> login.findViewById(R.id.verifyCodeLayout).getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, login.findViewById(R.id.verifyCodeLayout).getVisibility());

    String code = server.smsCode("+86", PHONE);
    ViewGroup boxes = login.findViewById(R.id.verifyCodeInputView);
    assertEquals(6, boxes.getChildCount());
    for (int i = 0; i < code.length(); i++) {
      // Typing: each key goes to a box and the view moves the digit to its place.
      ((EditText) boxes.getChildAt(i)).getText().append(code.substring(i, i + 1));
    }
    idleUntil(login::isFinishing);
    assertTrue(login.isFinishing());
    assertTrue(AccountManager.Companion.getInstance().hasLogin());
  }
}
