/*
 * Library-internal callback that receives each ClientEvent.EventPackage passed to onEvent.
 */
package com.velbeno.gifshow.log.listener;

import android.support.annotation.RestrictTo;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventListener {
  void onEvent(ClientEvent.EventPackage event);
}
