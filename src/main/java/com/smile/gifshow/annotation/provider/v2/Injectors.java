/*
 * Static helpers; newBundle fills a fresh Bundle2 with the chained next injector, not the one
 * passed in.
 */
package com.smile.gifshow.annotation.provider.v2;

public abstract class Injectors {
  public static Injector wrap(Injector injector) {
    return injector;
  }

  public static Bundle2 newBundle(Injector injector, Object model) {
    Bundle2 bundle2 = new Bundle2();
    injector.next().fill(bundle2, model);
    return bundle2;
  }
}
