/*
 * Carries a target id and an integer target type in public fields, plus the inherited sub-biz.
 */
package com.kwai.imsdk.internal.request;

public final class TargetRequest
  extends BizRequest
{
  public String targetId;
  public int targetType;
  
  public TargetRequest(String targetId, int targetType)
  {
    this.targetId = targetId;
    this.targetType = targetType;
  }
}
