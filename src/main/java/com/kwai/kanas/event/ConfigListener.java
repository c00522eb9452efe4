/*
 * Callback pair that a UlogConfig carries to signal start and stop.
 */
package com.kwai.kanas.event;

/**
 * Ulog 启停监听器
 */
public interface ConfigListener {
  void onStart();

  void onStop();
}
