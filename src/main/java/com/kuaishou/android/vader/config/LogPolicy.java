package com.kuaishou.android.vader.config;

/** The collector's word on a channel: go on uploading, or stop (DELAY). */
public enum LogPolicy {
  NORMAL, DELAY
}
