/*
 * Gson model of a page's top bar style. Each field holds the raw JSON string, and any key missing
 * from the JSON leaves its field null, with no default applied here.
 */
package com.kwai.yoda.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Top bar style: {"position":"default|fixed|none","backgroundColor":"#..","borderBottomColor":"#..",
 * "statusBarColorType":"dark|light"}.
 */
public class PageStyleParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("position")
    public String mPosition;
    @SerializedName("backgroundColor")
    public String mBackgroundColor;
    @SerializedName("borderBottomColor")
    public String mBorderBottomColor;
    @SerializedName("statusBarColorType")
    public String mStatusBarColorType;
}
