/*
 * Holds one push message as Gson maps it from JSON. The key constants match the @SerializedName
 * values, so other code can address the same fields in raw JSON. Content carries the nested title
 * and body, which PushMessageDataDeserializer copies into mTitle and mBody when those are empty.
 */
package com.velbeno.gifshow.push.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushMessageData implements Serializable {
    public static final String BODY = "body";
    public static final String CLICK_PAYLOAD = "click_payload";
    public static final String ID = "id";
    public static final String PUSH_BACK = "push_back";
    public static final String PUSH_BADGE = "push_badge";
    public static final String PUSH_CONTENT = "push_notification";
    public static final String PUSH_ID = "push_msg_id";
    public static final String SERVER_KEY = "server_key";
    public static final String SOUND = "sound";
    public static final String TITLE = "title";
    public static final String URI = "uri";
    private static final long serialVersionUID = -4846666714020969597L;
    @SerializedName("body")
    public String mBody;
    @SerializedName("push_badge")
    public int mBadgeCount = -1;
    @SerializedName("id")
    public String mId;
    @SerializedName("click_payload")
    public boolean mPayloadToPushChannel;
    Content mPushContent;
    @SerializedName("push_msg_id")
    public String mPushId;
    @SerializedName("push_back")
    public String mPushInfo;
    @SerializedName("server_key")
    public String mServerKey;
    @SerializedName("sound")
    public String mSound;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("uri")
    public String mUri;

    public static class Content implements Serializable {
        private static final long serialVersionUID = 7230944687413951288L;
        @SerializedName("body")
        public String mBody;
        @SerializedName("title")
        public String mTitle;
    }
}
