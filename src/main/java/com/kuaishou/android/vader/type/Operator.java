package com.kuaishou.android.vader.type;

/** How a rule's condition compares a log's field with its value; noop matches anything. */
public enum Operator {
  noop, eq, ne
}
