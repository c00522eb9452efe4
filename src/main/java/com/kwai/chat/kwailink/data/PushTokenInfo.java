package com.kwai.chat.kwailink.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push token the link registers with the server: its type, the token and whether the server
 * passes pushes through.
 */
public class PushTokenInfo {
    public int type;
    public String token;
    public boolean isPassthrough;

    public PushTokenInfo(int type, String token, boolean isPassthrough) {
        this.type = type;
        this.token = token;
        this.isPassthrough = isPassthrough;
    }

    public PushTokenInfo(JSONObject json) {
        type = json.optInt("type");
        token = json.optString("token");
        isPassthrough = json.optBoolean("isPassthrough");
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("token", token);
            json.put("isPassthrough", isPassthrough);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
