/*
 * Gson model of a toast request; mText stays null when the JSON has no text key.
 */
package com.kwai.yoda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Argument of ui.toast: {"text": "..."}.
 */
public class ToastParams implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("text")
    public String mText;
}
