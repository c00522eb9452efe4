/*
 * Declares source-retained int constants for content kinds, grouped in an annotation so int
 * parameters can be marked with it; the values are distinct numbers with no behavior, and UNKNOWN
 * is 0.
 */
package com.kuaishou.protobuf.clientaction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AuthorPanelControlView {
  @Retention(RetentionPolicy.SOURCE)
  public @interface ContentKinds {
    int TYPE_128 = 128;

    int TYPE_129 = 129;

    int TYPE_130 = 130;

    int TYPE_131 = 131;

    int TYPE_132 = 132;

    int TYPE_133 = 133;

    int TYPE_134 = 134;

    int TYPE_135 = 135;

    int TEXT = 1;

    int MAGIC_FACE = 256;

    int TYPE_384 = 384;

    int TYPE_65536 = 65536;

    int SAME_FRAME = 512;

    int UNKNOWN = 0;
  }
}
