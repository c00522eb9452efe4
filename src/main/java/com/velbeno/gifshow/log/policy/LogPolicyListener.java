/*
 * Receives the main and background log policies and the minimum and maximum upload intervals.
 */
package com.velbeno.gifshow.log.policy;

/**
 * listener for the log policy
 */

public interface LogPolicyListener {

  void setMainPolicy(LogPolicy logPolicy);

  void setBackgroundPolicy(LogPolicy logPolicy);

  void setMinUploadInterval(long minUploadInterval);

  void setMaxUploadInterval(long maxUploadInterval);
}
