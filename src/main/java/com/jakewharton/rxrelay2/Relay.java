package com.jakewharton.rxrelay2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 继承了Observable类，同时实现了 Consumer<T>。
 * <p>
 * A Relay is an {@link Observable} that is also a {@link Consumer}.
 * Values are passed in through the {@code accept(v)} method.
 *
 * @param <T> the item type sent and received through the Relay
 */
public abstract class Relay<T> extends Observable<T> implements Consumer<T> {
  /**
   * Accepts a value into this Relay.
   *
   * @param value the value to accept
   */
  public abstract void accept(T value);

  /**
   * Checks if the Relay has {@link io.reactivex.Observer}s subscribed to it at the moment, enabling
   * the caller to avoid any heavy computation for events with no listener.
   *检查看Relay是否观察者当前订阅，
   * @return true if the Relay has subscribers
   */
  public abstract boolean hasObservers();

  /**
   * Returns {@code this} if it is already a {@link SerializedRelay}, otherwise wraps it
   * in one so that concurrent calls to {@link #accept(Object)} are serialized.
   *
   * @return a Relay instance which emits events in a serialized fashion.
   */
  private Relay<T> toSerialized() {
    // An instance that already serializes its accept calls is returned as is, so repeated calls
    // never nest wrappers.
    if (this instanceof SerializedRelay) {
      return this;
    }
    // The wrapper forwards subscriptions and values to this relay, which stays the one that
    // delivers to observers.
    return new SerializedRelay<>(this);
  }
}
