package com.kwai.imsdk.hook;

public interface SignalReceiver {
  /**
   * Receives a raw byte payload tagged with its business type and sub-business.
   */
  void onSignalReceive(final String bizType, final String subBiz, final byte[] data);
}
