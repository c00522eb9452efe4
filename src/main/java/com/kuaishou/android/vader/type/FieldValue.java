package com.kuaishou.android.vader.type;

import java.lang.reflect.Field;

/** One value in a log message (null when a field on the way is unset), read by its field names. */
public final class FieldValue {
  private final Object mValue;

  FieldValue(Object value) {
    mValue = value;
  }

  /** The public field of that name, or a null value when there is none. */
  public FieldValue get(String name) throws IllegalAccessException {
    if (mValue == null) {
      return this;
    }
    try {
      Field field = mValue.getClass().getField(name);
      return new FieldValue(field.get(mValue));
    } catch (NoSuchFieldException e) {
      return new FieldValue(null);
    }
  }

  public boolean matches(Operator operator, String value) {
    boolean equal = mValue != null && String.valueOf(mValue).equals(value);
    switch (operator) {
      case eq: return equal;
      case ne: return !equal;
      default: return true;
    }
  }
}
