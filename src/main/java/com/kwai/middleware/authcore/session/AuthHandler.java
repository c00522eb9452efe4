package com.kwai.middleware.authcore.session;

/**
 * A platform's SSO handler as AuthManager registers it: the session {@link AuthManager} contract.
 */
public interface AuthHandler extends AuthManager {
}
