// A stand-in for the maker's native KPG decoder library (com.kwai.sdk.libkpg); called members only.
// No native library is loaded.
package com.kwai.sdk.libkpg.init;

import android.content.Context;

public final class KpgInitializer {
  public static Listener listener;

  private KpgInitializer() {
  }

  public static void init(Context context) {
  }

  /** Receives the decoder's reports; the stand-in sends none. */
  public interface Listener {
  }
}
