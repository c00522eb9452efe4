/*
 * Source-retained int constants for three levels: allow, warn and block.
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BlockType {

  int ALLOW = 1;

  int WARN = 2;

  int BLOCK = 3;
}
