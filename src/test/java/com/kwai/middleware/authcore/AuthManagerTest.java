/*
 * Runs SSO logins through AuthManager with LoginManager's login service replaced by a recorder.
 * setUp configures both singletons. The recorder logs each backend call as "kind snsType value"
 * and keeps the callback it receives, but never completes it. The first test expects an immediate
 * platform error in the caller's callback. The second test installs a handler whose state checker
 * authorizes at once. That makes the whole path synchronous: request, platform code, then a call
 * to the backend with the caller's own callback.
 */
package com.kwai.middleware.authcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.authcore.common.AuthFailedException;
import com.kwai.middleware.authcore.session.AuthHandler;
import com.kwai.middleware.authcore.session.AuthListener;
import com.kwai.middleware.authcore.session.AuthResult;
import com.kwai.middleware.authcore.session.AuthStateChecker;
import com.kwai.middleware.login.api.LoginCallback;
import com.kwai.middleware.login.api.LoginConfig;
import com.kwai.middleware.login.api.LoginManager;
import com.kwai.middleware.login.api.LoginService;
import com.kwai.middleware.login.model.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** SSO login through AuthManager, the platform stand-in and the app's login backend. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
  private final List<String> logins = new ArrayList<>();
  /**
   * Successes and failures go into one list in order, so each test reads its results by index.
   */
  private final List<Object> outcomes = new ArrayList<>();
  /**
   * Kept so the test can check that the backend got the caller's callback object unchanged.
   */
  private LoginCallback<LoginInfo> loginBackendCallback;

  private final LoginCallback<LoginInfo> callback = new LoginCallback<LoginInfo>() {
    @Override
    public void onSuccess(LoginInfo result) {
      outcomes.add(result);
    }

    @Override
    public void onFailed(Throwable throwable) {
      outcomes.add(throwable);
    }
  };

  @Before
  public void setUp() {
    // The service name "solar" set here is the prefix of the snsType that the second test expects.
    AuthManager.getInstance().initialize(new AuthInitConfig() {
      @Override
      public Context getApplicationContext() {
        return RuntimeEnvironment.getApplication();
      }

      @Override
      public String getServiceName() {
        return "solar";
      }
    });
    LoginManager.getInstance().init(new LoginConfig() {
      @Override
      public String getAppId() {
        return "solar.api";
      }

      @Override
      public LoginService getLoginService() {
        // Neither method completes its callback. A result in outcomes can therefore only come from
        // AuthManager itself.
        return new LoginService() {
          @Override
          public void loginWithPassword(String snsType, String token, LoginCallback<LoginInfo> cb) {
            logins.add("token " + snsType + " " + token);
            loginBackendCallback = cb;
          }

          @Override
          public void loginWithSms(String snsType, String code, LoginCallback<LoginInfo> cb) {
            logins.add("code " + snsType + " " + code);
            loginBackendCallback = cb;
          }
        };
      }

      @Override
      public GsonBuilder getGsonBuilder() {
        return new GsonBuilder();
      }
    });
  }

  private static AuthRequest request(String state) {
    AuthRequest request = new AuthRequest();
    request.state = state;
    return request;
  }

  @Test
  public void platformWithoutItsAppFailsTheLogin() {
    // The outcome is read right after login with no waiting, so this failure has to be reported
    // synchronously.
    AuthManager.getInstance().login(AuthPlatform.KWAI, request("s1"), callback);
    AuthFailedException error = (AuthFailedException) outcomes.get(0);
    assertEquals(-1005, error.mErrCode);
    AuthManager.getInstance().login(AuthPlatform.QQ, request("s2"), callback);
    // A different platform fails with its own code, -2001.
    assertEquals(-2001, ((AuthFailedException) outcomes.get(1)).mErrCode);
  }

  @Test
  public void platformCodeGoesToTheLoginBackendWithTheCallerCallback() {
    // A platform that authorizes at once, registered the way AuthInitModule does it.
    AuthHandler handler = new AuthHandler() {
      final List<AuthListener> listeners = new ArrayList<>();

      @Override public void init(Context context) {}
      @Override public void addListener(AuthListener l) { listeners.add(l); }
      @Override public void removeListener(AuthListener l) { listeners.remove(l); }

      @Override
      public AuthStateChecker getStateChecker() {
        // addListener on the checker acts as the authorization: it builds a result that echoes the
        // request's state, with code "code-" plus that state, and hands it to every listener
        // registered on the handler.
        return new AuthStateChecker() {
          @Override public boolean isLoggedIn() { return false; }

          @Override
          public void addListener(AuthRequest request) {
            AuthResult result = new AuthResult();
            result.setState(request.state);
            result.setCode("code-" + request.state);
            for (AuthListener l : listeners) {
              l.onAuthResult(result);
            }
          }
        };
      }
    };
    AuthManager manager = AuthManager.getInstance();
    // Registered directly, as AuthInitModule does, so the manager sends KWAI logins to this
    // handler.
    manager.platformHandlers.put(AuthPlatform.KWAI, handler);
    // The PlatformAuthListener is what turns the platform's result into a backend login. Without
    // it the code is produced but never sent.
    handler.addListener(new PlatformAuthListener(manager, AuthPlatform.KWAI));

    manager.login(AuthPlatform.KWAI, request("s9"), callback);
    // The "code" prefix shows the SMS-code method was called. snsType is the service name, an
    // underscore, then the platform id, and the value is the code echoed from state s9.
    assertEquals("code solar_" + AuthPlatform.KWAI.getId() + " code-s9", logins.get(0));
    assertSame(callback, loginBackendCallback);
  }
}
