/*
 * Abstract supplier of injection data: subclasses provide the target, the source, name and type
 * sets, an object set, a holder, and start and finish hooks.
 */
package com.smile.gifshow.annotation.inject;

import java.util.Set;

public abstract class InjectorBase {
  public abstract <T> T getTarget();
  public abstract <T> T getSource();

  public abstract <T> void onStart();

  public abstract <T> void onFinish();

  public abstract Set<String> getNames();

  public abstract Set<Class> getTypes();

  public abstract Set<Object> getObjects();

  public abstract <R extends Holder> R getHolder();

  /**
   * A null set from getNames gives false rather than an exception.
   */
  private boolean containsName(String name) {
    final Set<String> names = getNames();
    return names != null && names.contains(name);
  }

  private boolean containsType(Class klass) {
    final Set<Class> types = getTypes();
    return types != null && types.contains(klass);
  }
}
