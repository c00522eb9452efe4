/*
 * Keeps one process-wide Hook that starts as a do-nothing run and can be replaced through setHook,
 * which ignores null, so getHook never returns null. It also forwards signal receivers and their
 * commands to KwaiSignalManager.
 */
package com.kwai.imsdk.hook;

import com.kwai.chat.sdk.signal.KwaiSignalManager;

public final class HookHolder {
  private static final HookHolder INSTANCE = new HookHolder();

  public static HookHolder getInstance() {
    return INSTANCE;
  }

  private static Hook sHook = new Hook() {
    @Override
    public final void run() {
    }
  };

  private static void setHook(final Hook hook) {
    if (hook == null) {
      return;
    }
    sHook = hook;
  }

  public final static Hook getHook() {
    return sHook;
  }

  /** Hands the receiver to the IM link's signal dispatch for the given push commands. */
  public void registerSignalListener(SignalReceiver receiver, String... commands) {
    KwaiSignalManager.getInstance().registerSignalListener(receiver, commands);
  }
}
