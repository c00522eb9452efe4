/*
 * Gson model of the click payload; its fields map one to one onto the JSON keys id, viewType, role
 * and behavior, all plain strings.
 */
package com.kwai.yoda.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data of the "top-bar-button-click" event sent to the page.
 */
public class TitleButtonClickParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    public String mId;
    @SerializedName("viewType")
    public String mViewType;
    @SerializedName("role")
    public String mRole;
    @SerializedName("behavior")
    public String mBehavior;
}
