/*
 * Contract for resolving one object, optionally one, or all objects as a set.
 */
package com.smile.gifshow.annotation.provider;

import java.util.Set;

public interface Provider {

  <T> T resolve();

  <T> T resolveOptional();

  Set<Object> getAll();

}
