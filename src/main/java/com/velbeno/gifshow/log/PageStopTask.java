/*
 * Runnable that, when run, calls LogManager.access$2900 on the LogManager held by task.
 */
package com.velbeno.gifshow.log;

final class PageStopTask implements Runnable {
  private final LogManager$1 task;
  PageStopTask(LogManager$1 task) {
    this.task = task;
  }

  @Override
  public final void run() {
    LogManager.access$2900(task.this$0);
  }
}
