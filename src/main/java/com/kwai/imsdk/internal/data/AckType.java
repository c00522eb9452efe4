/*
 * Source-retained int constants naming a first and a second acknowledgement kind.
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AckType {
  int FIRST = 1;

  int SECOND = 2;

}
