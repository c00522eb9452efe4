/*
 * Holds a target string and its integer type in public mutable fields.
 */
package com.kwai.imsdk.internal.request;

public final class TargetInfo2
{
  public String target;

  public int targetType;

  public TargetInfo2(String target, int targetType)
  {
    this.target = target;
    this.targetType = targetType;
  }
}
