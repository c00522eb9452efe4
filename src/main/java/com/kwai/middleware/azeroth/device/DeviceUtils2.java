package com.kwai.middleware.azeroth.device;

import java.io.BufferedReader;
import java.io.FileReader;

/** The device's CPU: how many cores, and the first core's top frequency. */
public final class DeviceUtils2 {
  private DeviceUtils2() {
  }

  public static int getCpuCoreCount() {
    return Runtime.getRuntime().availableProcessors();
  }

  /** In kHz, from the kernel's cpufreq entry; 0 when it can't be read. */
  public static int getCpuMaxFreq() {
    try (BufferedReader reader = new BufferedReader(
        new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
      String line = reader.readLine();
      return line == null ? 0 : Integer.parseInt(line.trim());
    } catch (Exception e) {
      return 0;
    }
  }
}
