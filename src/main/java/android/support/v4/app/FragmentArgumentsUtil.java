package android.support.v4.app;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Reads and writes one fragment's arguments Bundle, creating it on the first write. Each setter
 * returns the fragment, so several arguments can be set in one chain.
 */
public final class FragmentArgumentsUtil<T extends Fragment> {

  private final T fragment;

  private FragmentArgumentsUtil(T fragment) {
    this.fragment = fragment;
  }

  public static <T extends Fragment> FragmentArgumentsUtil<T> get(T fragment) {
    return new FragmentArgumentsUtil<>(fragment);
  }

  private Bundle arguments() {
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      arguments = new Bundle();
      fragment.setArguments(arguments);
    }
    return arguments;
  }

  /** The argument stored under key, or null when there is none. */
  public Object getArgument(String key) {
    Bundle arguments = fragment.getArguments();
    return arguments == null ? null : arguments.get(key);
  }

  public T setArgument(String key, int value) {
    arguments().putInt(key, value);
    return fragment;
  }

  public T setArgument(String key, long value) {
    arguments().putLong(key, value);
    return fragment;
  }

  public T setArgument(String key, boolean value) {
    arguments().putBoolean(key, value);
    return fragment;
  }

  public T setArgument(String key, String value) {
    arguments().putString(key, value);
    return fragment;
  }

  public T setArgument(String key, Serializable value) {
    arguments().putSerializable(key, value);
    return fragment;
  }
}
