/*
 * Carries a map of conversation info keyed by an integer and string pair, plus a batch size. The
 * constructor sets enabled to true, and the public fields stay writable afterwards.
 */
package com.kwai.imsdk.internal.request;

import android.util.Pair;

import com.kwai.imsdk.internal.data.ConversationInfo;

import java.util.HashMap;

public final class CacheRequest
  extends BizRequest
{
  public int batchSize;
  public HashMap<Pair<Integer, String>, ConversationInfo> cacheMap = null;
  public boolean enabled;
  
  public CacheRequest(HashMap<Pair<Integer, String>, ConversationInfo> cacheMap, int batchSize)
  {
    this.cacheMap = cacheMap;
    this.enabled = true;
    this.batchSize = batchSize;
  }
  
  private boolean isEnabled()
  {
    return this.enabled;
  }
  
  private int getBatchSize()
  {
    return this.batchSize;
  }
  
  private HashMap<Pair<Integer, String>, ConversationInfo> getCacheMap()
  {
    return this.cacheMap;
  }
}
