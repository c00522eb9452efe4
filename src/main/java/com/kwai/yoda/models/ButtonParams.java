package com.kwai.yoda.models;

import com.google.gson.annotations.SerializedName;
import com.kwai.yoda.R;

import java.io.Serializable;

/**
 * One title bar item as pages and the native side describe it in JSON, for example
 * {"id":"right1","viewType":"textView","text":"Share","role":"share","pageAction":"none"}.
 */
public class ButtonParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    public PositionId mButtonId;
    @SerializedName("viewType")
    public String mViewType;
    @SerializedName("image")
    public String mImage;
    @SerializedName("text")
    public String mText;
    @SerializedName("textColor")
    public String mTextColor;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("role")
    public String mRole;
    @SerializedName("pageAction")
    public String mPageAction;

    /** Places on the title bar; each has its JSON name and the id of the view put there. */
    public enum PositionId {
        @SerializedName("left1") LEFT1("left1", R.id.yoda_title_left1),
        @SerializedName("left2") LEFT2("left2", R.id.yoda_title_left2),
        @SerializedName("center") CENTER("center", R.id.yoda_title_center),
        @SerializedName("right1") RIGHT1("right1", R.id.yoda_title_right1),
        @SerializedName("right2") RIGHT2("right2", R.id.yoda_title_right2);

        public final String mValue;
        public final int mPositionId;

        PositionId(String value, int positionId) {
            mValue = value;
            mPositionId = positionId;
        }
    }

    /** Built-in icons a button may name as its image, e.g. "back". */
    public enum Icon {
        BACK("back", R.drawable.nav_btn_back_button),
        CLOSE("close", R.drawable.nav_btn_close_black),
        SHARE("share", R.drawable.nav_btn_share_button);

        public final String mValue;
        public final int mIconId;

        Icon(String value, int iconId) {
            mValue = value;
            mIconId = iconId;
        }
    }
}
