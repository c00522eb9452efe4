/*
 * Gson-mapped debug upload settings from the deep-link JSON: a host and a duration, compared by
 * value.
 */
package com.kwai.kanas.debug;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class DebugLoggerConfig {
  @SerializedName("host") public String host;

  @SerializedName("duration") public int duration;

  /**
   * Two configs are equal when both hosts are null or are equal strings and the durations match;
   * hashCode hashes the same two fields, so the two methods stay consistent.
   */
  @Override public boolean equals(Object obj) {
    return obj == this || (obj instanceof DebugLoggerConfig
        && (host == null ? ((DebugLoggerConfig) obj).host == null
            : host.equals(((DebugLoggerConfig) obj).host))
        && duration == ((DebugLoggerConfig) obj).duration);
  }

  @Override public int hashCode() {
    return Arrays.hashCode(new Object[] { host, duration });
  }
}
