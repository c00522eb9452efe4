package com.kuaishou.android.vader.type;

/** Starts the walk over a log message's fields at the message itself. */
public final class FieldExtractor {
  public FieldValue extract(Object message) {
    return new FieldValue(message);
  }
}
