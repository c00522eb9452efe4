/*
 * Shared ImageConfig.Resettable whose reset does nothing; the private constructor leaves INSTANCE
 * as the only instance.
 */
package com.kuaishou.android.solar.init.module;

import com.velbeno.gifshow.image.ImageConfig;

final class NoOpCallback implements ImageConfig.Resettable {

  static final ImageConfig.Resettable INSTANCE = new NoOpCallback();

  private NoOpCallback() {
  }

  @Override
  public final void reset() {
  }
}
