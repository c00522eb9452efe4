/*
 * Int constants 0, 1 and 2 under a source-only annotation; the two nonzero values are distinct
 * single bits.
 */
package com.kuaishou.protobuf.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusFlag {
  int VALUE_0 = 0;
  /** = 0x01 */
  int VALUE_1 = 1;
  /** = 0x02 */
  int VALUE_2 = 2;
}
