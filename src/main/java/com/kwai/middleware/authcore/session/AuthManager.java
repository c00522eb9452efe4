/*
 * Auth service contract: initialize it with a context, get a login-state checker, and add or
 * remove result listeners.
 */
package com.kwai.middleware.authcore.session;

import android.content.Context;

public interface AuthManager {

  void init(Context context);

  AuthStateChecker getStateChecker();

  void addListener(AuthListener listener);

  void removeListener(AuthListener listener);
}
