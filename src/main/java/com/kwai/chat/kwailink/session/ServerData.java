package com.kwai.chat.kwailink.session;

import org.json.JSONObject;

/**
 * Server data stored as JSON in preferences, with the time it was saved.
 */
public abstract class ServerData {
    private long mTimeStamp;

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    public abstract String toJSONString();

    public abstract boolean parseJSONString(String jsonString);

    public abstract JSONObject toJSONObject();
}
