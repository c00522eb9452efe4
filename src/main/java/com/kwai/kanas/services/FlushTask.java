/*
 * Runs a flush of the owning service's log manager; it holds no state of its own.
 */
package com.kwai.kanas.services;

/**
 * 用于后台线程触发 flush
 */
final class FlushTask implements Runnable {
  private final KanasService owner;

  FlushTask(KanasService owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.getLogManager().flush();
  }
}
