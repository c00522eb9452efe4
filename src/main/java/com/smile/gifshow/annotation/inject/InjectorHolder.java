/*
 * Static facade that forwards queries to one shared InjectorBase delegate, which setDelegate
 * stores in a static field. setDelegate must run before the other methods, because every forwarder
 * except onStart and onFinish dereferences delegate directly. onStart and onFinish do nothing and
 * never reach the delegate.
 */
package com.smile.gifshow.annotation.inject;

import java.util.Set;

public final class InjectorHolder {
  /**
   * Shared by all callers; replacing it changes the result of every later forwarded call.
   */
  private static InjectorBase delegate;

  private InjectorHolder() {

  }

  private static void setDelegate(InjectorBase delegate) {
    InjectorHolder.delegate = delegate;
  }

  private static <T> T getSource() {
    return delegate.getSource();
  }

  private static <T> T getTarget() {
    return delegate.getTarget();
  }

  /**
   * As in InjectorBase.containsName, a null name set gives false.
   */
  private static boolean containsName(String name) {
    final Set<String> names = delegate.getNames();
    return names != null && names.contains(name);
  }

  private static boolean containsType(Class klass) {
    final Set<Class> types = delegate.getTypes();
    return types != null && types.contains(klass);
  }

  private static <T> void onStart() {

  }

  private static <T> void onFinish() {

  }

  private static Set<String> getNames() {
    return delegate.getNames();
  }

  private static Set<Class> getTypes() {
    return delegate.getTypes();
  }

  private static Set<Object> getObjects() {
    return delegate.getObjects();
  }

  private static <R extends Holder> R getHolder() {
    return delegate.getHolder();
  }
}
