/*
 * Mutable static device identifiers, starting empty, read by ApiParams for each request.
 */
package com.kuaishou.android.solar.api;

public final class DeviceIds {
  public static String deviceId = "";

  public static String MANUFACTURER = "";

  public static String imei = "";
}
