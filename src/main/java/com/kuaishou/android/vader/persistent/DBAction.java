package com.kuaishou.android.vader.persistent;

import java.util.Collections;
import java.util.List;

/** A write to the record store: add or delete these records. */
public final class DBAction {
  public enum Type { Add, Delete }

  final List<LogRecord> records;
  final Type type;

  public DBAction(LogRecord record, Type type) {
    this(Collections.singletonList(record), type);
  }

  public DBAction(List<LogRecord> records, Type type) {
    this.records = records;
    this.type = type;
  }
}
