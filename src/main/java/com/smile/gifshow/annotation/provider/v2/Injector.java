/*
 * Fills a Bundle2 from a source, chains to a next injector, and creates bundles.
 */
package com.smile.gifshow.annotation.provider.v2;

public interface Injector<T> {
  void fill(Bundle2 bundle, T source);

  Injector<T> next();


  Bundle2 createBundle(T source);
}
