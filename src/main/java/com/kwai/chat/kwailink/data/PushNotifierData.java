/*
 * Parses a notifier payload once, at construction. Invalid or null JSON leaves action and data as
 * empty strings, so isUploadLogAction is then false.
 */
package com.kwai.chat.kwailink.data;

import org.json.JSONObject;

/**
 * A push-notifier payload: JSON {"action": ..., "data": ...}; action "uploadlog" asks for the log.
 */
public class PushNotifierData {
    public static final String ACTION_UPLOAD_LOG = "uploadlog";

    private String action = "";
    private String extraData = "";

    public PushNotifierData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString yields an empty string for a missing key instead of throwing.
            action = object.optString("action");
            extraData = object.optString("data");
        } catch (Exception ignored) {
        }
    }

    public String getAction() {
        return action;
    }

    public String getExtraData() {
        return extraData;
    }

    public boolean isUploadLogAction() {
        return ACTION_UPLOAD_LOG.equals(action);
    }
}
