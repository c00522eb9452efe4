package com.kwai.middleware.authcore;

/**
 * The name the login screens use for {@link AuthConfig}.
 */
public interface AuthInitConfig extends AuthConfig {
}
