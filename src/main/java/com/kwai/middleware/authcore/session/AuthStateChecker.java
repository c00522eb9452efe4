package com.kwai.middleware.authcore.session;

import com.kwai.middleware.authcore.AuthRequest;

/**
 * Checks the current login state.
 */

public interface AuthStateChecker {

  /**
   * Reports whether a session is logged in at the time of the call.
   */
  boolean isLoggedIn();

  /**
   * Takes an AuthRequest here, where AuthManager registers AuthListener instances.
   */
  void addListener(AuthRequest listener);
}
