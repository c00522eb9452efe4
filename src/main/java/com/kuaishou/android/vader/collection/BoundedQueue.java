package com.kuaishou.android.vader.collection;

import com.google.common.collect.ForwardingQueue;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

/**
 * A bounded {@code Queue}. If you add more elements than the max size,
 * it will remove earliest item.
 * <p>
 * A naive implementation that simply decorates an {@link java.util.ArrayDeque}.
 */
public final class BoundedQueue<E> extends ForwardingQueue<E> {
  /**
   * Backing deque; elements are removed from the head, so the head is always the oldest.
   */
  private final Queue<E> delegate;
  /**
   * unmodifiable max size.
   */
  final int maxSize;

  private BoundedQueue() {
    // The bound is fixed at 2000 and also sizes the deque up front, so it need not grow before the
    // bound is reached.
    this.maxSize = 2_000;
    this.delegate = new ArrayDeque<>(maxSize);
  }

  public static <E> BoundedQueue<E> create() {
    return new BoundedQueue<>();
  }

  private int remainingCapacity() {
    return maxSize - size();
  }

  @Override
  protected final Queue<E> delegate() {
    return delegate;
  }

  @Override
  public boolean offer(E element) {
    return add(element);
  }

  @Override
  public boolean add(E e) {
    // Nulls are rejected here because ArrayDeque cannot hold them.
    if (e == null) {
      throw new IllegalArgumentException();
    }

    // With a zero bound the element is dropped, but the call still reports success.
    if (maxSize == 0) {
      return true;
    }

    // At the bound the oldest element is removed first, so size never exceeds maxSize.
    if (size() == maxSize) {
      delegate.remove();
    }
    delegate.add(e);

    return true;
  }

  /**
   * UnSupport bulk add
   */
  @Override
  public boolean addAll(Collection<? extends E> collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean contains(Object o) {
    if (o == null) {
      throw new IllegalArgumentException();
    }
    return delegate().contains(o);
  }

  @Override
  public boolean remove(Object o) {
    if (o == null) {
      throw new IllegalArgumentException();
    }
    return delegate().remove(o);
  }
}
