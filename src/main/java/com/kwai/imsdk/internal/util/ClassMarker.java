/*
 * Member-less marker annotation; without @Retention it stays in class files.
 */
package com.kwai.imsdk.internal.util;

public @interface ClassMarker {
  
}
