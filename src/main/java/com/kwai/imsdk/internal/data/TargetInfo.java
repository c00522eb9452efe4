/*
 * A serializable identifier of a target within a sub-business, convertible to and from JSON with
 * three keys. Missing keys parse as an empty subBiz or target and a targetType of -1.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetInfo implements JsonSerializable, Serializable {
  private static final String JSON_KEY_SUB_BIZ = "subBiz";
  private static final String JSON_KEY_TARGET = "target";
  private static final String JSON_KEY_TARGET_TYPE = "targetType";

  private String subBiz;
  private String target;
  private int targetType;

  public TargetInfo(String subBiz, String target, int targetType) {
    this.subBiz = subBiz;
    this.target = target;
    this.targetType = targetType;
  }

  /**
   * Unlike MsgSeqInfo, this class has no field initializers. With empty or malformed JSON, subBiz
   * and target stay null and targetType stays 0.
   */
  public TargetInfo(String jsonStr) {
    parseJSONString(jsonStr);
  }

  public String getSubBiz() {
    return subBiz;
  }

  public void setSubBiz(String subBiz) {
    this.subBiz = subBiz;
  }

  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public int getTargetType() {
    return targetType;
  }

  public void setTargetType(int targetType) {
    this.targetType = targetType;
  }

  @Override
  public String toJSONString() {
    return toJSONObject().toString();
  }

  @Override
  public JSONObject toJSONObject() {
    JSONObject jsonObject = new JSONObject();
    try {
      // JSONObject.put removes the key for a null value. A null subBiz or target therefore parses
      // back as an empty string rather than null.
      jsonObject.put(JSON_KEY_SUB_BIZ, subBiz);
      jsonObject.put(JSON_KEY_TARGET, target);
      jsonObject.put(JSON_KEY_TARGET_TYPE, targetType);
    } catch (JSONException e) {
      MyLog.e(e);
    }
    return jsonObject;
  }

  @Override
  public boolean parseJSONString(String s) {
    if (!TextUtils.isEmpty(s)) {
      try {
        JSONObject jsonObject = new JSONObject(s);
        subBiz = jsonObject.optString(JSON_KEY_SUB_BIZ, "");
        target = jsonObject.optString(JSON_KEY_TARGET, "");
        targetType = jsonObject.optInt(JSON_KEY_TARGET_TYPE, -1);
        return true;
      } catch (JSONException e) {
        MyLog.e(e);
      }
    }
    return false;
  }
}
