/*
 * Wraps a list of ReminderItem and serializes it as a JSON object whose remind_body value is the
 * item array encoded as a string, not as a nested array. The String constructor and
 * parseJSONString read that shape back, while the Parcel constructor and writeToParcel carry the
 * list as a typed list built through ReminderItem.CREATOR. The list reference is final, so parsing
 * clears and refills it in place.
 */
package com.kwai.imsdk.internal.conversation;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.data.JsonSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Reminders implements Parcelable, JsonSerializable {

  public final List<ReminderItem> items;

  private static final String REMIND_BODY_KEY = "remind_body";
  private static final int INITIAL_CAPACITY = 4;

  @Deprecated
  public final String deprecatedText = "";

  public Reminders() {
    items = new ArrayList<>(INITIAL_CAPACITY);
  }

  public Reminders(Parcel in) {
    items = new ArrayList<>(INITIAL_CAPACITY);
    // Pairs with writeTypedList in writeToParcel; both sides must use ReminderItem's parcel
    // layout.
    in.readTypedList(items, ReminderItem.CREATOR);
  }

  public Reminders(String jsonString) {
    items = new ArrayList<>(INITIAL_CAPACITY);
    // Null, empty or malformed input leaves items empty.
    parseJSONString(jsonString);
  }

  @Override
  public String toJSONString() {
    return toJSONObject().toString();
  }

  @Override
  public JSONObject toJSONObject() {
    final JSONObject jsonObject = new JSONObject();
    try {

      final JSONArray itemsJsonArray = new JSONArray();
      for (ReminderItem item : items) {
        itemsJsonArray.put(item.toJSONObject());
      }

      // For one item this yields {"remind_body":"[{...}]"}, so a reader must parse remind_body a
      // second time, as parseJSONString does.
      jsonObject.put(REMIND_BODY_KEY, itemsJsonArray.toString());

    } catch (JSONException e) {
      MyLog.e(e);
    }
    return jsonObject;
  }

  @Override
  public boolean parseJSONString(String jsonString) {
    if (!TextUtils.isEmpty(jsonString)) {
      try {
        final JSONObject jsonObject = new JSONObject(jsonString);
        // The list is cleared once the outer object parses, so a missing or malformed remind_body
        // still leaves it empty and returns false.
        items.clear();

        // 解析 reminder body
        final String remindBody = jsonObject.optString(REMIND_BODY_KEY);
        final JSONArray itemsJsonArray = new JSONArray(remindBody);
        for (int i = 0; i < itemsJsonArray.length(); ++i) {
          // optJSONObject gives null for a non-object element, and ReminderItem then throws
          // NullPointerException, which this catch does not handle, so every element must be a
          // JSON object.
          final JSONObject itemJsonObject = itemsJsonArray.optJSONObject(i);
          final ReminderItem item = new ReminderItem(itemJsonObject);
          items.add(item);
        }

        return true;
      } catch (JSONException e) {
        MyLog.e(e);
      }
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(items);
  }

  private void readFromParcel(Parcel in) {
    in.readTypedList(items, ReminderItem.CREATOR);
  }

  public static final Parcelable.Creator<Reminders> CREATOR
    = new Parcelable.Creator<Reminders>() {
    @Override
    public Reminders createFromParcel(Parcel in) {
      return new Reminders(in);
    }

    @Override
    public Reminders[] newArray(int size) {
      return new Reminders[size];
    }
  };
}
