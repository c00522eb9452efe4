/*
 * Library-internal callback notified through onPause, with no arguments.
 */
package com.velbeno.gifshow.log.listener;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface PauseListener {
  void onPause();
}
