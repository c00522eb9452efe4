// A stand-in for the SSO platform's open SDK (it hands sign-in over to the platform's own app, which
// is not on this machine); called members only. Its handler grants a request when the platform's
// app is installed (PackageHelper.isKwaiInstalled): the platform's signed-in user agrees at once,
// and the listeners get a code "<account>.<nonce>" for the request's state (the account is this
// device's platform user, made once and kept). Without the app, the request ends in an error for
// its state.
package com.kwai.auth.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.auth.helper.PackageHelper;
import com.kwai.middleware.authcore.AuthRequest;
import com.kwai.middleware.authcore.session.AuthHandler;
import com.kwai.middleware.authcore.session.AuthListener;
import com.kwai.middleware.authcore.session.AuthResult;
import com.kwai.middleware.authcore.session.AuthStateChecker;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AuthHandlerFactory {
  public static final int ERROR_APP_NOT_INSTALLED = -1005;
  private static final SecureRandom RANDOM = new SecureRandom();

  private AuthHandlerFactory() {
  }

  public static AuthHandler createHandler() {
    return new AuthHandler() {
      private final List<AuthListener> listeners = new CopyOnWriteArrayList<>();
      private Context context;

      @Override
      public void init(Context context) {
        this.context = context;
      }

      @Override
      public AuthStateChecker getStateChecker() {
        return new AuthStateChecker() {
          @Override
          public boolean isLoggedIn() {
            return false;
          }

          @Override
          public void addListener(AuthRequest request) {
            if (!PackageHelper.isKwaiInstalled(context)) {
              for (AuthListener listener : listeners) {
                listener.onError(request.state, ERROR_APP_NOT_INSTALLED, "SSO app not installed");
              }
              return;
            }
            AuthResult result = new AuthResult();
            result.setState(request.state);
            result.setCode(account() + "." + Long.toHexString(RANDOM.nextLong()));
            for (AuthListener listener : listeners) {
              listener.onAuthResult(result);
            }
          }
        };
      }

      /** The platform's user signed in on this device. */
      private String account() {
        SharedPreferences preferences = context.getSharedPreferences("sso_platform", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
          account = "sso" + Long.toHexString(RANDOM.nextLong());
          preferences.edit().putString("account", account).apply();
        }
        return account;
      }

      @Override
      public void addListener(AuthListener listener) {
        listeners.add(listener);
      }

      @Override
      public void removeListener(AuthListener listener) {
        listeners.remove(listener);
      }
    };
  }
}
