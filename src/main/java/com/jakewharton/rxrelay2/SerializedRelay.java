/*
 * Wraps another Relay so that values from several threads reach it one at a time. The first caller
 * to accept becomes the emitter. Callers that arrive while it is emitting only queue their value.
 * The emitter keeps draining the queue before it clears the emitting flag. Subscriptions and
 * hasObservers go straight to the wrapped relay.
 */
package com.jakewharton.rxrelay2;

import io.reactivex.Observer;

/**
 * 序列化接口的实现，内部持有了Relay的实例作为自己的输入和自己的输出，
 * 并把并发的 accept 调用串行化。
 */
public final class SerializedRelay<T> extends Relay<T> {
  private AppendOnlyLinkedArrayList<T> queue;
  private boolean emitting;
  private final Relay<T> actual;

  public SerializedRelay(Relay<T> actual) {
    this.actual = actual;
  }

  /**
   * 订阅直接转交给被包装的Relay。
   */
  @Override protected final void subscribeActual(Observer<? super T> observer) {
    actual.subscribe(observer);
  }

  @Override public final void accept(T value) {
    synchronized (this) {
      // While another thread is emitting, the value is added to a queue created on first use and
      // this call returns at once; the emitting thread delivers it later.
      if (emitting) {
        AppendOnlyLinkedArrayList<T> pending = this.queue;
        if (pending == null) {
          pending = new AppendOnlyLinkedArrayList<>();
          this.queue = pending;
        }
        pending.add(value);
        return;
      }
      emitting = true;
    }
    actual.accept(value);
    emitLoop();
  }

  private void emitLoop() {
    //小技巧，永远不退出，如果退出一定要return；
    for (;;) {
      final AppendOnlyLinkedArrayList<T> pending;
      //确保一组操作拥有最新数据
      synchronized (this) {
        // The batch is taken and the field cleared under the lock, so values that arrive meanwhile
        // start a new queue while this batch is delivered outside the lock.
        pending = this.queue;
        if (pending == null) {
          emitting = false;
          return;
        }
        this.queue = null;
      }

      final Object[] h = pending.head;
      final int n = pending.capacity;
      // Slot n of each array is read as the link to the next array, and reading a block stops at
      // its first null slot.
      for (Object[] o = h; o != null; o = (Object[]) o[n]) {
        for (int i = 0; i < n; i++) {
          T v = (T) o[i];
          if (v == null) {
            break;
          }
          actual.accept(v);
        }
      }
    }
  }

  @Override public final boolean hasObservers() {
    return actual.hasObservers();
  }
}
