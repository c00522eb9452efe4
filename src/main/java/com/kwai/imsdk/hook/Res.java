package com.kwai.imsdk.hook;

public final class Res {
  /**
   * Holds only int constants. Each value is a fixed id, not looked up at runtime.
   */
  public final static class Strings {
    // Resource id of the app name string.
    public static final int app_name = 2131689521;
  }
}
