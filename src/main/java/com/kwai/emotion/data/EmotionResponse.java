package com.kwai.emotion.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the emoticon "package/list" request.
 */
public class EmotionResponse {
    @SerializedName("emotionPackageList")
    public List<EmotionPackage> mEmotionPackageList;
}
