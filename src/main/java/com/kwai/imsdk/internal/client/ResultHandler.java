/*
 * Callback with a generic onResult method bounded to protobuf-nano message types.
 */
package com.kwai.imsdk.internal.client;

import com.google.protobuf.nano.MessageNano;

public interface ResultHandler {
  public <T extends MessageNano> void onResult();
}
