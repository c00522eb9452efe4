/*
 * Adds one log through the session and waits up to timeoutMs for the returned future. It reports
 * true only when a future came back and the wait produced a non-null result.
 */
package com.kuaishou.android.vader;

import com.google.protobuf.nano.MessageNano;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Represents a task that checks a log and sends it if necessary, returns whether sending succeeded.
 *
 */
public final class SendAndWaitTask implements Callable<Boolean> {
  final Vader vader;
  final MessageNano nano;
  final Channel channel;
  final String tag;
  final int timeoutMs = 5000;

  public SendAndWaitTask(Vader vader, MessageNano nano, Channel channel, String tag) {
    this.vader = vader;
    this.nano = nano;
    this.channel = channel;
    this.tag = tag;
  }

  @Override
  public final Boolean call() throws Exception {
    Future<?> future = vader.session.addLog(nano, channel, tag);
    // A null future, a timeout or failure reported by awaitResult, or a null result all give
    // false.
    return future != null && vader.awaitResult(future, timeoutMs) != null;
  }

  private Boolean sendForResult() {
    Future<?> future = vader.session.addLog(nano, channel, tag);
    return future == null ? false : (vader.awaitResult(future, timeoutMs) != null);
  }
}
