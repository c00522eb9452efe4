/*
 * Callback that a channel holds for an owner; it takes no event payload.
 */
package com.velbeno.app.eventbus;

public interface EventListener {
  public void onEvent();
}
