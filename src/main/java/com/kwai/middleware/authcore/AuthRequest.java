/*
 * Carries one auth request's parameters: state is the key for the caller's pending login callback,
 * and the Activity is held weakly so the request does not keep it alive.
 */
package com.kwai.middleware.authcore;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class AuthRequest {
  public int requestCode;
  public WeakReference<Activity> activityRef;
  public String mAppId;
  public String scope;
  public String state;
  public String nonce;
}
