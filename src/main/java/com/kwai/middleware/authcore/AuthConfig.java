/*
 * Supplies the application Context passed to each auth handler's init and the service name used as
 * the prefix of login platform ids.
 */
package com.kwai.middleware.authcore;

import android.content.Context;
import android.support.annotation.NonNull;

public interface AuthConfig {

  @NonNull
  Context getApplicationContext();

  @NonNull
  String getServiceName();
}
