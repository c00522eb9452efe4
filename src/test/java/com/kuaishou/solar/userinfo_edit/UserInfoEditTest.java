package com.kuaishou.solar.userinfo_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.api.ApiManager;
import com.kuaishou.solar.arouter.provider.ModuleProvider;
import com.kuaishou.solar.loginui.vm.LoginViewModel;
import com.kwai.retrofit.response.ResponseFunction;
import com.velbeno.solar.entity.UserProfile;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/**
 * The profile editor, opened from the app through its module, saves an edited
 * self-introduction and gender on the stub server, each in its own field.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest {
  private static final String PHONE = "13900000041";
  private StubServer server;

  private static void idleUntil(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static <T> T await(Observable<T> observable) {
    TestObserver<T> observer = observable.test();
    idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
    observer.assertNoErrors();
    return observer.values().get(0);
  }

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
    LoginViewModel login = new LoginViewModel();
    login.getPhoneNumber().setValue(PHONE);
    await(login.sendVerifyCode());
    login.getVerifyCode().setValue(server.smsCode("+86", PHONE));
    await(login.tryLogin());
  }

  @After
  public void tearDown() {
    server.close();
  }

  @Test
  public void editedIntroductionAndGenderAreSaved() throws Exception {
    Activity home = AppHost.follow(AppHost.launch());
    ModuleProvider.getUserInfoEditModule().openUserInfoEditActivity((FragmentActivity) home);
    Activity editor = AppHost.follow(home);
    String nickName = AccountManager.Companion.getInstance().getUser().getNickName();
    // The views are bound once the profile has loaded.
    idleUntil(() -> editor.findViewById(R.id.descView).hasOnClickListeners());

    editor.findViewById(R.id.descView).performClick();
    Activity desc = AppHost.follow(editor);
    ((EditText) desc.findViewById(R.id.editTextView)).setText("likes rain");
    desc.findViewById(R.id.finishView).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    editor.findViewById(R.id.femaleView).performClick();
    editor.findViewById(R.id.finishView).performClick();
    idleUntil(editor::isFinishing);
    assertTrue(editor.isFinishing());

    UserProfile saved = await(ApiManager.INSTANCE.getApiService()
        .getUserProfile(AccountManager.Companion.getInstance().getUserId())
        .map(new ResponseFunction<>())).getUser();
    assertEquals("likes rain", saved.getDescription());
    assertEquals("F", saved.getGender());
    assertEquals(nickName, saved.getNickName());
  }
}
