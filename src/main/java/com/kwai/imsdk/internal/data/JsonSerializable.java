/*
 * Implementers such as MsgSeqInfo and TargetInfo use the boolean from parseJSONString to report
 * whether the text was parsed.
 */
package com.kwai.imsdk.internal.data;

import org.json.JSONObject;

/**
 * 支持 JSON 序列化/反序列化
 *
 */
public interface JsonSerializable {
  String toJSONString();

  JSONObject toJSONObject();

  boolean parseJSONString(String jsonString);
}
