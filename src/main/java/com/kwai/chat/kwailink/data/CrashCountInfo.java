/*
 * Holds one day's crash count under the local date as yyyyMMdd, and converts to and from JSON.
 */
package com.kwai.chat.kwailink.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How many times the link crashed on one day.
 */
public class CrashCountInfo {
    public String day;
    public int count;

    public CrashCountInfo() {
        // A new counter starts at zero, dated today.
        day = today();
    }

    public CrashCountInfo(JSONObject json) {
        // Missing keys give an empty day, which never equals today, and a count of 0.
        day = json.optString("day");
        count = json.optInt("count");
    }

    /**
     * Formats in the default time zone, so a stored day stops matching at local midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public boolean isToday() {
        return today().equals(day);
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("day", day);
            json.put("count", count);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
