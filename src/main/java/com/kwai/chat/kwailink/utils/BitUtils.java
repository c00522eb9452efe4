/*
 * Treats an int as a set of flag bits and adds a truncated base-two logarithm.
 */
package com.kwai.chat.kwailink.utils;

public final class BitUtils {
  public static final int add(int source, int mask) {
    return source | mask;
  }

  public static final boolean has(int source, int has) {
    return has == (source & has);
  }

  public static final int remove(int source, int remove) {
    // XOR clears only the shared bits, so source 0b1110 and remove 0b0110 give 0b1000.
    return source ^ (source & remove);
  }

  public static final int log2(int x) {
    return (int) (Math.log(x) / Math.log(2));
  }
}
