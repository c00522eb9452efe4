package com.kwai.yoda.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A behaviour a page sets, e.g. {"behavior":"none"} for swipe-back or the back button.
 */
public class BehaviorParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("behavior")
    public String mBehaviorType;
}
