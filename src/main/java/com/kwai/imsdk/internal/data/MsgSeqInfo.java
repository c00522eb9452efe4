/*
 * A serializable record of the read and max sequence numbers for one target, convertible to and
 * from a JSON object with five fixed keys. By default the sequences and type are -1, the target is
 * empty and the read ack counts as successful. parseJSONString restores these same defaults for
 * any key that is missing.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSeqInfo implements JsonSerializable,Serializable {
  protected long readSeq = -1;
  protected long maxSeq = -1;
  protected String target = "";
  protected int targetType = -1;
  protected boolean sendReadAckSuccess = true;

  private static final String JSON_KEY_READ_SEQ = "readSeq";
  private static final String JSON_KEY_MAX_SEQ = "maxSeq";
  private static final String JSON_KEY_TARGET = "target";
  private static final String JSON_KEY_TARGET_TYPE = "targetType";
  private static final String JSON_KEY_SEND_READ_ACK_SUCCESS = "sendReadAckSuccess";

  public MsgSeqInfo(long readSeq, long maxSeq, String target, int targetType) {
    this.readSeq = readSeq;
    this.maxSeq = maxSeq;
    this.target = target;
    this.targetType = targetType;
  }

  public MsgSeqInfo() {
  }

  /**
   * Empty or malformed JSON keeps the field defaults, because parse failures are only logged.
   */
  public MsgSeqInfo(String jsonStr) {
    parseJSONString(jsonStr);
  }

  public MsgSeqInfo(String target, int targetType) {
    this.target = target;
    this.targetType = targetType;
  }

  public long getReadSeq() {
    return readSeq;
  }

  public void setReadSeq(long readSeq) {
    this.readSeq = readSeq;
  }

  public long getMaxSeq() {
    return maxSeq;
  }

  public void setMaxSeq(long maxSeq) {
    this.maxSeq = maxSeq;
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

  public boolean isSendReadAckSuccess() {
    return sendReadAckSuccess;
  }

  public void setSendReadAckSuccess(boolean sendReadAckSuccess) {
    this.sendReadAckSuccess = sendReadAckSuccess;
  }

  /**
   * Always true here. Subclasses can override it, since it is not final.
   */
  public boolean isValid() {
    return true;
  }

  @Override
  public String toJSONString() {
    return toJSONObject().toString();
  }

  @Override
  public JSONObject toJSONObject() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(JSON_KEY_READ_SEQ, readSeq);
      jsonObject.put(JSON_KEY_MAX_SEQ, maxSeq);
      jsonObject.put(JSON_KEY_TARGET, target);
      jsonObject.put(JSON_KEY_TARGET_TYPE, targetType);
      jsonObject.put(JSON_KEY_SEND_READ_ACK_SUCCESS, sendReadAckSuccess);
    } catch (JSONException e) {
      MyLog.e(e);
    }
    return jsonObject;
  }

  @Override
  public boolean parseJSONString(String s) {
    // A syntax error is thrown by the JSONObject constructor before any field is assigned. A
    // failed parse therefore changes nothing and returns false, and so does empty input.
    if (!TextUtils.isEmpty(s)) {
      try {
        JSONObject jsonObject = new JSONObject(s);
        readSeq = jsonObject.optLong(JSON_KEY_READ_SEQ, -1);
        maxSeq = jsonObject.optLong(JSON_KEY_MAX_SEQ, -1);
        target = jsonObject.optString(JSON_KEY_TARGET, "");
        targetType = jsonObject.optInt(JSON_KEY_TARGET_TYPE, -1);
        // A missing flag reads as true, matching the field default.
        sendReadAckSuccess = jsonObject.optBoolean(JSON_KEY_SEND_READ_ACK_SUCCESS, true);
        return true;
      } catch (JSONException e) {
        MyLog.e(e);
      }
    }
    return false;
  }
}
