package com.kwai.yoda.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Argument of the event.* bridge calls: {"type": "...", "listener": "...", "data": ...}.
 */
public class EventParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("type")
    public String mType;
    @SerializedName("listener")
    public String mListener;
    @SerializedName("data")
    public Object mData;
}
