/*
 * Source-retained int constants marking something as valid (1) or invalid (2).
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValidityType {
  int VALID = 1;

  int INVALID = 2;
}
