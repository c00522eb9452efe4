/*
 * Source-retained int constants with the values 3 through 6, named only by ordinal.
 */
package com.kwai.imsdk.internal.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusType {

  int THIRD = 3;

  int FOURTH = 4;

  int FIFTH = 5;

  int SIXTH = 6;

}
