/*
 * Holds one reminder entry, made up of a type, a message id, a target id, and a start index with a
 * length, all as public mutable fields. The entry travels in two formats. One is a JSON object
 * with keys type, msgId, targetId, start_index and length. The other is an Android Parcel holding
 * the same five fields in a fixed order, which the reading side must match exactly. Equality and
 * hashing use only the type and the message id.
 */
package com.kwai.imsdk.internal.conversation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.data.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条提醒的数据
 */
public final class ReminderItem implements Parcelable, JsonSerializable {

  /**
   * 消息 id
   */
  public long mMsgId;

  private static final String TYPE_KEY = "type";
  private static final String TARGET_ID_KEY = "targetId";
  private static final String START_INDEX_KEY = "start_index";
  private static final String LENGTH_KEY = "length";
  private static final String MSG_ID_KEY = "msgId";

  /**
   * 提醒类型
   */
  public int mType;
  public String mTargetId;

  @Deprecated
  public final String deprecatedText = "";

  public int startIndex;
  public int mLength;

  public ReminderItem() {
  }

  /**
   * Reads in the exact order writeToParcel writes them (int, long, string, int, int); changing one
   * side without the other misaligns every later field.
   */
  public ReminderItem(Parcel source) {
    mType = source.readInt();
    mMsgId = source.readLong();
    mTargetId = source.readString();
    startIndex = source.readInt();
    mLength = source.readInt();
  }

  /**
   * @param str JSON string
   */
  private ReminderItem(String str) {
    // A blank or malformed string is logged and leaves every field at its Java default.
    parseJSONString(str);
  }

  /**
   * @param jsonObject JSONObject
   */
  public ReminderItem(JSONObject jsonObject) {
    // jsonObject must be non-null, since applyJSON dereferences it; missing numeric keys become 0.
    applyJSON(jsonObject);
  }

  @Override
  public String toJSONString() {
    return toJSONObject().toString();
  }

  @Override
  public JSONObject toJSONObject() {
    final JSONObject jsonObject = new JSONObject();
    // put only throws on bad keys or values, and any JSONException is just logged, so the object
    // still returns with the keys written before the failure.
    try {
      jsonObject.put(TYPE_KEY, mType);
      jsonObject.put(MSG_ID_KEY, mMsgId);
      jsonObject.put(TARGET_ID_KEY, mTargetId);
      jsonObject.put(START_INDEX_KEY, startIndex);
      jsonObject.put(LENGTH_KEY, mLength);
    } catch (JSONException e) {
      MyLog.e(e);
    }
    return jsonObject;
  }

  @Override
  public boolean parseJSONString(String jsonString) {
    // Returns true only when the text parses as a JSON object; fields are then overwritten, and
    // absent numeric keys become 0.
    if (!TextUtils.isEmpty(jsonString)) {
      try {
        applyJSON(new JSONObject(jsonString));
        return true;
      } catch (JSONException e) {
        MyLog.e(e);
      }
    }
    return false;
  }

  private void applyJSON(JSONObject jsonObject) {
    mType = jsonObject.optInt(TYPE_KEY);
    mMsgId = jsonObject.optLong(MSG_ID_KEY);
    mTargetId = jsonObject.optString(TARGET_ID_KEY);
    startIndex = jsonObject.optInt(START_INDEX_KEY);
    mLength = jsonObject.optInt(LENGTH_KEY);
  }

  @Override
  public boolean equals(Object otherObject) {
    if (this == otherObject) {
      return true;
    }

    if (otherObject == null || getClass() != otherObject.getClass()) {
      return false;
    }

    final ReminderItem other = (ReminderItem) otherObject;
    // startIndex, mLength and mTargetId are ignored, so two items with the same type and message
    // id are equal even at different positions.
    return mType == other.mType && mMsgId == other.mMsgId;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals; for example, mType 2 and mMsgId 7 give 31 * 2 + 7 = 69.
    return 31 * mType + (int) (mMsgId ^ (mMsgId >>> 32));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mType);
    dest.writeLong(mMsgId);
    dest.writeString(mTargetId);
    dest.writeInt(startIndex);
    dest.writeInt(mLength);
  }

  private void readFromParcel(Parcel in) {
    mType = in.readInt();
    mMsgId = in.readLong();
    mTargetId = in.readString();
    startIndex = in.readInt();
    mLength = in.readInt();
  }

  public static final Parcelable.Creator<ReminderItem> CREATOR
    = new Parcelable.Creator<ReminderItem>() {
    @Override
    public ReminderItem createFromParcel(Parcel in) {
      return new ReminderItem(in);
    }

    @Override
    public ReminderItem[] newArray(int size) {
      return new ReminderItem[size];
    }
  };

  @Override
  public String toString() {
    return toJSONString();
  }
}
