/*
 * Holds process-wide static app and device values: version name and code, channel, network type,
 * OS release and operator name. Until init runs from a Context, readers such as DeviceInfo see ""
 * and 0. init catches every exception, so fields set before a failure keep their new values and
 * the rest keep the defaults.
 */
package com.kuaishou.android.solar.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velbeno.utility.Log;
import com.velbeno.utility.NetworkUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class AppConsts {

  private static final String TAG = "CONSTS";

  public static int extraCode = 0;
  public static int extraFlag = 0;
  public static String[] extraNames;

  public static final int NET_TYPE_0 = 0;
  public static final int NET_TYPE_1 = 1;
  public static final int NET_TYPE_2 = 2;
  public static final int NET_TYPE_3 = 3;

  public static String appVersionName = "";
  public static int appVersionCode = 0;
  public static String channel = "";
  public static String operatorName = "";// 运营商sim卡名
  public static String RELEASE = "";// 系统版本
  public static String networkType = "";// 网络类型

  /**
   * Fields are filled in order; if the package lookup throws, none of them change.
   */
  public static void init(Context context) {
    PackageInfo info = null;
    try {
      PackageManager manager = context.getPackageManager();
      info = manager.getPackageInfo(context.getPackageName(), 0);
      appVersionName = info.versionName;
      appVersionCode = info.versionCode;
      channel = ChannelReader.readChannel(context);
      networkType = NetworkUtils2.getNetworkType(context);
      Log.d(TAG, "NET=" + networkType);
      RELEASE = Build.VERSION.RELEASE;

      TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      try {
        // With a ready SIM the SIM operator name is used, with null turned into ""; otherwise the
        // network operator name is used. A failure here leaves operatorName as it was.
        if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
          operatorName = telManager.getSimOperatorName() == null ? "" : telManager.getSimOperatorName();
        } else {

          operatorName = telManager.getNetworkOperatorName();
        }
      } catch (Exception igone) {
        igone.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Joins all lines with their line breaks dropped, so "a\nb" reads as "ab"; after an IOException
   * it returns what was read so far. The stream is not closed here.
   */
  private static String readStream(InputStream is) {
    InputStreamReader isr = null;
    try {
      isr = new InputStreamReader(is, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    BufferedReader br = new BufferedReader(isr);
    String line = "";
    StringBuilder data = new StringBuilder("");
    try {
      while ((line = br.readLine()) != null) {
        data.append(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return data.toString();
  }

  public AppConsts() {
  }
}
