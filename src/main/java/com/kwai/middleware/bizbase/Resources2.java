/*
 * Holds one integer constant, app_name, nested in Strings.
 */
package com.kwai.middleware.bizbase;

public final class Resources2 {
  public static final class Strings {
    public static final int app_name = 2131689521;
  }

}
