/*
 * Holds one emotion's data as Gson reads it, with each @SerializedName string naming the JSON key.
 * The nested EmotionCode pairs a language with a list of code strings. Both classes are
 * Serializable. The EmotionInfo$$Parcelable wrappers copy these public fields in a fixed order, so
 * a new field crosses a Parcel only once both their write and read handle it.
 */
package com.kwai.emotion.db.entity;

import com.google.gson.annotations.SerializedName;
import com.kwai.emotion.data.CDNUrl;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class EmotionInfo implements Serializable {
    private static final long serialVersionUID = -1190507746981733449L;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("width")
    public int mWidth;
    @SerializedName("emotionImageBigUrl")
    public List<CDNUrl> mEmotionImageBigUrl;
    @SerializedName("name")
    public String mEmotionName;
    @SerializedName("id")
    public String mId;
    @SerializedName("packageId")
    public String mEmotionPackageId;
    @SerializedName("emotionImageSmallUrl")
    public List<CDNUrl> mEmotionImageSmallUrl;
    public int mPageIndex;
    @SerializedName("emotionCodes")
    public List<EmotionCode> mEmotionCode;
    public int mIndex;
    @SerializedName("type")
    public int mType;


    @Parcel
    public static class EmotionCode implements Serializable {
        private static final long serialVersionUID = 4165432184464884891L;
        @SerializedName("language")
        public String mLanguage;
        @SerializedName("codes")
        public List<String> mCode;
    }
}
