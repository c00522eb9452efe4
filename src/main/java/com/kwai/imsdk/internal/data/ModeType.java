/*
 * Source-retained int constants for none, common and extended modes.
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeType {
  int NONE = 0;

  int COMMON = 1;

  int EXTENDED = 2;
}
