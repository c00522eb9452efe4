/*
 * Builds one DeviceStatEvent snapshot of device model, CPU, memory, disk, screen, audio, battery,
 * identifiers and notification and permission settings. start registers a receiver for the
 * battery-changed broadcast and stores the callback. The receiver records battery temperature,
 * level and charging state, builds the snapshot on an async task, delivers it, then unregisters
 * itself so later battery broadcasts trigger no more reports. stop unregisters the same receiver
 * and prints the exception if it is already gone.
 */
package com.velbeno.gifshow.log.collector;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;

import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.DeviceStatEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.NotificationSettingPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.SwitchAuthorizationStatusPackage;
import com.kwai.async.Async;
import com.velbeno.gifshow.log.LogConfig;
import com.velbeno.gifshow.log.util.CpuInfo;
import com.velbeno.utility.CpuUtils;
import com.velbeno.utility.SystemUtil;
import com.velbeno.utility.SystemUtils;

import java.math.BigDecimal;

public final class DeviceStatCollector implements Collector<DeviceStatEvent> {
  final Context mContext;
  /**
   * Written by the receiver before the snapshot is built; they stay 0 or false if
   * collectDeviceStat runs before any broadcast.
   */
  boolean charging;
  int batteryLevel;
  int batteryTemperature;
  BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
          DeviceStatCollector.this.batteryTemperature = intent.getIntExtra("temperature", 0);
          DeviceStatCollector.this.batteryLevel = intent.getIntExtra("level", 0);
          // Status 2 or 5 are BatteryManager's charging and full codes; a missing status gives -1,
          // which counts as not charging.
          final int i = intent.getIntExtra("status", -1);
          DeviceStatCollector.this.charging = i == 2 || i == 5;
          // The snapshot reads system services and files, so it is built off the receiver thread;
          // the callback is read when the task runs, and a null one drops the result.
          Async.execute(new Runnable() {
              @Override public final void run() {
                  if (DeviceStatCollector.this.resultCallback != null) {
                      DeviceStatCollector.this.resultCallback.onResult(DeviceStatCollector.this.collectDeviceStat());
                  }
              }
          });
          // Unregistering here limits each start to one report; a later stop then throws and
          // catches that exception.
          try {
              DeviceStatCollector.this.mContext.unregisterReceiver(DeviceStatCollector.this.batteryReceiver);
          } catch (Exception exception) {
              exception.printStackTrace();
          }
      }
  };

    private Callback<DeviceStatEvent> resultCallback;

  private final LogConfig infoProvider;

  public DeviceStatCollector(Context context, LogConfig infoProvider) {
    this.mContext = context;
    this.infoProvider = infoProvider;
  }

  @Override
  public final void start(Callback<DeviceStatEvent> callback) {
      // The battery-changed broadcast is sticky, so registering usually delivers the current state
      // at once.
      this.mContext.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      this.resultCallback = callback;
  }

    /**
     * Fills a new event from Build, display metrics, memory info and utility readers; the two try
     * blocks let usage figures or notification data fail without losing the rest of the event.
     */
    final DeviceStatEvent collectDeviceStat() {
      Context context = this.mContext;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        long totalMemory = SystemUtil.getTotalMemory();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;
        DeviceStatEvent deviceStatEvent = new DeviceStatEvent();
        deviceStatEvent.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        deviceStatEvent.model = Build.MODEL;
        deviceStatEvent.cpuCores = CpuUtils.getNumberOfCores();
        // Shifting right by 20 divides by 1048576, e.g. 4294967296 gives 4096.
        deviceStatEvent.memory = (int) (totalMemory >> 20);
        deviceStatEvent.densityDpi = displayMetrics.densityDpi;
        deviceStatEvent.screenWidth = displayMetrics.widthPixels;
        deviceStatEvent.screenHeight = displayMetrics.heightPixels;
        deviceStatEvent.batteryTemperature = this.batteryTemperature;

        try {
            // setScale(4, 4) rounds to four decimals with rounding mode 4, half up, e.g. 12.345678
            // gives 12.3457.
            deviceStatEvent.cpuUsage = new BigDecimal(SystemUtil.getCpuUsage()).setScale(4, 4).doubleValue();
            // Available memory times 100 over total, e.g. 1024 of 4096 gives 25.0; a total of 0
            // gives 0 instead of dividing.
            deviceStatEvent.memoryUsage = totalMemory != 0 ? new BigDecimal((float) (availMem * 100) / totalMemory).setScale(4, 4).doubleValue() : 0.0d;
        } catch (Exception e) {
        }

        deviceStatEvent.battery = this.batteryLevel;
        deviceStatEvent.charging = this.charging;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float f = 0.0f;
        if (audioManager != null) {
            // A zero maximum gives 0 instead of dividing,
            // e.g. 7 of 15 gives about 46.67.
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            f = streamMaxVolume == 0 ? 0.0f : ((float) streamVolume) / ((float) streamMaxVolume);
        }
        // The 0 to 1 volume fraction becomes a percentage.
        deviceStatEvent.volume = f * 100.0f;
        // Brightness is divided by 255 and scaled by 100, e.g. 128 gives about 50.2.
        deviceStatEvent.brightness = (((float) (SystemUtil.getScreenBrightness(context) * 100)) / 255.0f);
        deviceStatEvent.usingEarphone = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
        // Data partition sizes are shifted down by 20 like memory.
        deviceStatEvent.diskAll = (int) (SystemUtil.getTotalSpace(Environment.getDataDirectory()) >> 20);
        deviceStatEvent.diskFree = (int) (SystemUtil.getAvailableSpace(Environment.getDataDirectory()) >> 20);
        deviceStatEvent.appDiskUsed = this.infoProvider.getNetworkStatus();
        String IMEI = SystemUtils.getIMEI(context);
        String IMSI = SystemUtil.getIMSI(context);

        // Null identifiers become empty strings, so these fields are never null.
        deviceStatEvent.imei = (String) Optional.fromNullable(IMEI).or("");
        deviceStatEvent.imsi = (String) Optional.fromNullable(IMSI).or("");

        // Iterables.toArray copies the returned IMEI list into a String array.
        deviceStatEvent.imeis = Iterables.toArray(SystemUtil.getIMEIs(context), String.class);
        deviceStatEvent.idfa = "";
        deviceStatEvent.umengId = (String) Optional.fromNullable(this.infoProvider.getNetworkType()).or("");
        deviceStatEvent.shumengId = (String) Optional.fromNullable(this.infoProvider.getCarrier()).or("");
        deviceStatEvent.androidId = SystemUtil.getAndroidId(context, "");

        // Any Throwable is swallowed, so a failure keeps the event but may leave
        // notificationSetting or socName unset.
        try {
            NotificationSettingPackage notificationSettingPackage = new NotificationSettingPackage();
            // Below KitKat the switcher is set to 0 and neither notificationSetting nor socName is
            // filled.
            if (!SystemUtils.hasApiLevel(Build.VERSION_CODES.KITKAT)) {
                notificationSettingPackage.notificationSwitcher = 0;
            } else {
                // Enabled notifications give 3 and disabled give 2, the same pair
                // createAuthorizationStatus uses for granted and denied.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    notificationSettingPackage.notificationSwitcher = 3;
                } else {
                    notificationSettingPackage.notificationSwitcher = 2;
                }
                // checkSelfPermission needs API 23, so the six permission entries are built only
                // from M upward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    notificationSettingPackage.switchAuthorizationStatus = new SwitchAuthorizationStatusPackage[6];
                    notificationSettingPackage.switchAuthorizationStatus[0] = createAuthorizationStatus("camera", hasPermission("android.permission.CAMERA"));
                    notificationSettingPackage.switchAuthorizationStatus[1] = createAuthorizationStatus("contacts", hasPermission("android.permission.READ_CONTACTS"));
                    notificationSettingPackage.switchAuthorizationStatus[2] = createAuthorizationStatus("location", hasPermission("android.permission.ACCESS_FINE_LOCATION"));
                    notificationSettingPackage.switchAuthorizationStatus[3] = createAuthorizationStatus("microphone", hasPermission("android.permission.RECORD_AUDIO"));
                    notificationSettingPackage.switchAuthorizationStatus[4] = createAuthorizationStatus("phone", hasPermission("android.permission.READ_PHONE_STATE"));
                    notificationSettingPackage.switchAuthorizationStatus[5] = createAuthorizationStatus("storage", hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
                }

                deviceStatEvent.notificationSetting = notificationSettingPackage;
                deviceStatEvent.socName = CpuInfo.getCpuInfo(context);
            }
        } catch (Throwable th) {
        }
        return deviceStatEvent;
    }

    /**
     * A granted permission gives status 3, any other result 2.
     */
    private static SwitchAuthorizationStatusPackage createAuthorizationStatus(String name, boolean granted) {
        SwitchAuthorizationStatusPackage statusPackage = new SwitchAuthorizationStatusPackage();
        statusPackage.name = name;
        statusPackage.status = granted ? 3 : 2;
        return statusPackage;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasPermission(String permission) {
        return this.mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

  @Override
  public final void stop() {
    // Unregistering a receiver that is no longer registered throws, e.g. after it unregistered
    // itself, so the exception is caught and printed.
    try {
      this.mContext.unregisterReceiver(this.batteryReceiver);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
