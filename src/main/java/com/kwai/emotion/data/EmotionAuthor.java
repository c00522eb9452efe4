package com.kwai.emotion.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The author of an emotion package, stored as JSON by EmotionAuthorConverter.
 */
public class EmotionAuthor implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    public String mId;
    @SerializedName("name")
    public String mName;
}
