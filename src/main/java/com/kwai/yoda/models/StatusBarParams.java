/*
 * Gson model of a page's status bar request. Values stay raw strings such as "default", and absent
 * keys are left null.
 */
package com.kwai.yoda.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status bar style: {"backgroundColor":"#..|default","textColor":"dark|light|default",
 * "position":"default|fixed|none"}.
 */
public class StatusBarParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("backgroundColor")
    public String mBackgroundColor;
    @SerializedName("textColor")
    public String mTextColor;
    @SerializedName("position")
    public String mPosition;
}
