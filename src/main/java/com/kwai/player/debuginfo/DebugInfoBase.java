/*
 * Supplies no-op defaults for the update, visibility, reset and configuration hooks of a debug
 * info view, plus the 300 ms default sample interval; isShown always returns false.
 */
package com.kwai.player.debuginfo;

import com.kwai.player.debuginfo.model.DebugInfoBundle;

public class DebugInfoBase
{
    public static final int DEFAULT_INTERVAL_MS = 300;
    
    void updateInfo(DebugInfoBundle debugInfoBundle)
    {
    }
    
    void updateSpeed(int bytesPerSecond)
    {
    }
    
    boolean isShown()
    {
        return false;
    }
    
    void setShown(boolean isShown)
    {
    }
    
    void reset()
    {
    }
    
    void setSampleInterval(long intervalMs)
    {
    
    }
    
    void setExtraAppInfo(String appInfo)
    {
    
    }
    
    void setAppPlayRetryInfo(String retryInfo)
    {
    
    }
}
