// A stand-in for the SSO platform's open SDK (it hands sign-in over to the platform's own app, which
// is not on this machine); called members only. Its handler answers "not signed in": every
// authorization request ends in an error for the request's state.
package com.kwai.auth.handler;

import android.content.Context;

import com.kwai.middleware.authcore.AuthRequest;
import com.kwai.middleware.authcore.session.AuthHandler;
import com.kwai.middleware.authcore.session.AuthListener;
import com.kwai.middleware.authcore.session.AuthStateChecker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AuthHandlerFactory {
  public static final int ERROR_APP_NOT_INSTALLED = -1005;

  private AuthHandlerFactory() {
  }

  public static AuthHandler createHandler() {
    return new AuthHandler() {
      private final List<AuthListener> listeners = new CopyOnWriteArrayList<>();

      @Override
      public void init(Context context) {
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
            for (AuthListener listener : listeners) {
              listener.onError(request.state, ERROR_APP_NOT_INSTALLED, "SSO app not installed");
            }
          }
        };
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
