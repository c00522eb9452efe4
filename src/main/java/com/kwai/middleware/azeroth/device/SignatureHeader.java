package com.kwai.middleware.azeroth.device;

import java.nio.ByteBuffer;

/**
 * The time part of a request signature: the signing time in milliseconds, signed as its decimal
 * text and sent as the signature's first 8 bytes (big-endian), so the server can check both.
 */
public final class SignatureHeader {
  private final long mTimeMillis;

  private SignatureHeader(long timeMillis) {
    mTimeMillis = timeMillis;
  }

  public static SignatureHeader create() {
    return new SignatureHeader(System.currentTimeMillis());
  }

  public byte[] toBytes() {
    return ByteBuffer.allocate(8).putLong(mTimeMillis).array();
  }

  @Override
  public String toString() {
    return String.valueOf(mTimeMillis);
  }
}
