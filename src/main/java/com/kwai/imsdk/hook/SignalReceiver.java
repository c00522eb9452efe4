/*
 * Signal listener receiving a biz type, sub-biz key and raw payload bytes.
 */
package com.kwai.imsdk.hook;

import com.kwai.chat.sdk.signal.KwaiSignalListener;

public interface SignalReceiver extends KwaiSignalListener {
  void onSignalReceive(final String bizType, final String subBiz, final byte[] data);
}
