/*
 * Callback interface with one no-argument generic method whose type parameter is bounded by
 * MessageNano.
 */
package com.kwai.imsdk.internal.client;

import com.google.protobuf.nano.MessageNano;

public interface ResponseCallback {
    <T extends MessageNano> void onResponse();
}
