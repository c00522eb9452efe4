/*
 * Holds one integer constant, app_name, inside the nested Strings class.
 */
package com.kwai.middleware.resources;

public final class Resources2 {
  public static final class Strings {

    public static final int app_name = 2131689521;
  }
}
