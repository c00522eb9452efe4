/*
 * Starts the service's Vader instance; StartTask installs it as the uploader's start callback.
 */
package com.kwai.kanas.services;

/**
 * 用于在后台启动 Vader
 */
final class VaderStartTask implements Runnable {
  private final KanasService service;

  VaderStartTask(KanasService service) {
    this.service = service;
  }

  @Override
  public void run() {
    service.getVader().start();
  }
}
