/*
 * Holds one ServerProfile and the inherited timestamp, and converts both to and from JSON. The key
 * "recentlyServer" holds the profile's own JSON as a nested string, and "ts" holds the timestamp.
 * When there is no profile the key is left out on write and read back as null.
 */
package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import org.json.JSONObject;

/**
 * The server of the last successful connection, with the time it was saved.
 */
public class RecentlyServerData extends ServerData {

    private ServerProfile mRecentlyServer;

    public RecentlyServerData() {
    }

    public RecentlyServerData(String jsonString) {
        // If parsing fails the profile stays null and the timestamp stays 0.
        parseJSONString(jsonString);
    }

    public ServerProfile getRecentlyServer() {
        return mRecentlyServer;
    }

    public void setRecentlyServer(ServerProfile recentlyServer) {
        mRecentlyServer = recentlyServer;
    }

    @Override
    public String toJSONString() {
        return toJSONObject().toString();
    }

    @Override
    public boolean parseJSONString(String jsonString) {
        try {
            // A null or empty string returns false and leaves the fields unchanged.
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String server = jsonObject.optString("recentlyServer");
                // The value is itself a JSON string, so it is parsed a second time by
                // ServerProfile's constructor; an empty or missing value gives null.
                mRecentlyServer = TextUtils.isEmpty(server) ? null : new ServerProfile(server);
                // A missing "ts" reads as 0.
                setTimeStamp(jsonObject.optLong("ts"));
                return true;
            }
        } catch (Exception e) {
            // Malformed JSON is logged and makes the method return false, with the fields as they
            // were.
            KwaiLinkLog.e("", e);
        }
        return false;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mRecentlyServer != null) {
                // The profile is stored as a string rather than as a nested object, which is why
                // the reader above has to parse twice.
                jsonObject.put("recentlyServer", mRecentlyServer.toJSONString());
            }
            jsonObject.put("ts", getTimeStamp());
        } catch (Exception e) {
            KwaiLinkLog.e("", e);
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "[recently server = " + mRecentlyServer + ",timeStamp = " + getTimeStamp() + "]";
    }
}
