/*
 * Wraps one final boolean foreground flag.
 */
package com.kwai.imsdk.internal.request;

public final class ForegroundState
{
  public final boolean foreground;
  
  public ForegroundState(boolean foreground)
  {
    this.foreground = foreground;
  }
}
