/*
 * Adds one log to the session when run, without waiting. The future returned by addLog is dropped,
 * so the caller learns nothing of the outcome.
 */
package com.kuaishou.android.vader;

import com.google.protobuf.nano.MessageNano;

/**
 * Represents a task that sends given log if necessary.
 *
 */
public final class SendLogTask implements Runnable {
  final Vader vader;
  final MessageNano nano;
  final Channel channel;
  final String tag;

  public SendLogTask(Vader vader, MessageNano nano, Channel channel, String tag) {
    this.vader = vader;
    this.nano = nano;
    this.channel = channel;
    this.tag = tag;
  }

  @Override
  public final void run() {
    vader.session.addLog(nano, channel, tag);
  }
}
