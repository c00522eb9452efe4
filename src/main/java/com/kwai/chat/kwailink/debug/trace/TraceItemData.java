/*
 * Holds one log entry's level, tag, message, throwable, thread name, thread id and time, plus a
 * validity flag, in fields that can be overwritten in place for reuse. The constructor and update
 * share one assignment path, and reset returns the entry to an unset state.
 */
package com.kwai.chat.kwailink.debug.trace;

final class TraceItemData {
  private int level;

  private String tag;

  private String msg;

  private Throwable throwable;

  private String threadName;

  /**
   * -1 marks an unset thread id; it is also the value reset restores.
   */
  private int tid = -1;

  private long time;

  private boolean isValid = false;

  public TraceItemData(
      int level,
      String tag,
      String msg,
      Throwable throwable,
      String threadName,
      int tid,
      long time,
      boolean isValid) {
    update(level, tag, msg, throwable, threadName, tid, time, isValid);
  }

  public final void update(
      int level,
      String tag,
      String msg,
      Throwable throwable,
      String threadName,
      int tid,
      long time,
      boolean isValid) {
    this.level = level;
    this.tag = tag;
    this.msg = msg;
    this.throwable = throwable;
    this.threadName = threadName;
    this.tid = tid;
    this.time = time;
    this.isValid = isValid;
  }

  /**
   * Clears every field except level, which keeps its last value; isValid becomes false.
   */
  public final void reset() {
    tag = null;
    msg = null;
    throwable = null;
    threadName = null;
    tid = -1;
    time = 0;
    isValid = false;
  }

  public final int getLevel() {
    return level;
  }

  public final String getTag() {
    return tag;
  }

  public final String getMsg() {
    return msg;
  }

  public final Throwable getThrowable() {
    return throwable;
  }

  public final String getThreadName() {
    return threadName;
  }

  public final int getTid() {
    return tid;
  }

  public final long getTime() {
    return time;
  }

  public final boolean isValid() {
    return isValid;
  }
}
