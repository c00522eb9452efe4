/*
 * Holds one emotion package, filled from JSON by Gson through the SerializedName keys. Every field
 * is public and also has a getter and setter whose name keeps the m prefix. The image and download
 * fields are lists of CDN addresses, and mEmotions holds the package's individual emotions.
 */
package com.kwai.emotion.data;

import com.google.gson.annotations.SerializedName;
import com.kwai.emotion.db.entity.EmotionInfo;

import java.io.Serializable;
import java.util.List;

/**
 * An emotion package as the server sends it and as EmotionPackageDao stores it (table
 * EMOTION_PACKAGE, key mId). Type 1 is the emoji package, type 3 a third-party zip package.
 */
public class EmotionPackage implements Serializable {
    /**
     * Serialized instances carry this value; changing it makes earlier serialized packages fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null when the JSON has no "id".
     */
    @SerializedName("id")
    public String mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("introduction")
    public String mIntroduction;
    @SerializedName("description")
    public String mDescription;
    /**
     * A missing "type" leaves 0, which is neither type the class comment names.
     */
    @SerializedName("type")
    public int mType;
    @SerializedName("style")
    public String mStyle;
    /**
     * Each list below is null when its JSON key is absent, and the order of its entries is the
     * order the CDN nodes are tried in.
     */
    @SerializedName("packageImageSmallUrl")
    public List<CDNUrl> mPackageImageSmallUrl;
    @SerializedName("packageImageMiddleUrl")
    public List<CDNUrl> mPackageImageMiddleUrl;
    @SerializedName("packageBannerUrl")
    public List<CDNUrl> mPackageBannerUrl;
    @SerializedName("packageImageBigUrl")
    public List<CDNUrl> mPackageImageBigUrl;
    @SerializedName("packageDownloadUrl")
    public List<CDNUrl> mPackageDownloadUrl;
    @SerializedName("author")
    public EmotionAuthor mEmotionAuthor;
    /**
     * The package's emotions as EmotionInfo objects; null when the JSON omits them.
     */
    @SerializedName("emotions")
    public List<EmotionInfo> mEmotions;

    /**
     * Gson uses this no-args constructor when present, so fields absent from the JSON keep their
     * defaults: null, or 0 for mType.
     */
    public EmotionPackage() {
    }

    /**
     * The arguments are stored as given, so the lists are shared with the caller rather than
     * copied.
     */
    public EmotionPackage(String mId, String mName, String mIntroduction, String mDescription,
                          int mType, String mStyle, List<CDNUrl> mPackageImageSmallUrl,
                          List<CDNUrl> mPackageImageMiddleUrl, List<CDNUrl> mPackageBannerUrl,
                          List<CDNUrl> mPackageImageBigUrl, List<CDNUrl> mPackageDownloadUrl,
                          EmotionAuthor mEmotionAuthor, List<EmotionInfo> mEmotions) {
        this.mId = mId;
        this.mName = mName;
        this.mIntroduction = mIntroduction;
        this.mDescription = mDescription;
        this.mType = mType;
        this.mStyle = mStyle;
        this.mPackageImageSmallUrl = mPackageImageSmallUrl;
        this.mPackageImageMiddleUrl = mPackageImageMiddleUrl;
        this.mPackageBannerUrl = mPackageBannerUrl;
        this.mPackageImageBigUrl = mPackageImageBigUrl;
        this.mPackageDownloadUrl = mPackageDownloadUrl;
        this.mEmotionAuthor = mEmotionAuthor;
        this.mEmotions = mEmotions;
    }

    /**
     * Accessor names mirror the field names including the m, e.g. getMId for mId; renaming a field
     * means renaming its pair of accessors.
     */
    public String getMId() { return mId; }
    public void setMId(String mId) { this.mId = mId; }
    public String getMName() { return mName; }
    public void setMName(String mName) { this.mName = mName; }
    public String getMIntroduction() { return mIntroduction; }
    public void setMIntroduction(String mIntroduction) { this.mIntroduction = mIntroduction; }
    public String getMDescription() { return mDescription; }
    public void setMDescription(String mDescription) { this.mDescription = mDescription; }
    public int getMType() { return mType; }
    public void setMType(int mType) { this.mType = mType; }
    public String getMStyle() { return mStyle; }
    public void setMStyle(String mStyle) { this.mStyle = mStyle; }
    public List<CDNUrl> getMPackageImageSmallUrl() { return mPackageImageSmallUrl; }
    public void setMPackageImageSmallUrl(List<CDNUrl> v) { this.mPackageImageSmallUrl = v; }
    public List<CDNUrl> getMPackageImageMiddleUrl() { return mPackageImageMiddleUrl; }
    public void setMPackageImageMiddleUrl(List<CDNUrl> v) { this.mPackageImageMiddleUrl = v; }
    public List<CDNUrl> getMPackageBannerUrl() { return mPackageBannerUrl; }
    public void setMPackageBannerUrl(List<CDNUrl> v) { this.mPackageBannerUrl = v; }
    public List<CDNUrl> getMPackageImageBigUrl() { return mPackageImageBigUrl; }
    public void setMPackageImageBigUrl(List<CDNUrl> v) { this.mPackageImageBigUrl = v; }
    public List<CDNUrl> getMPackageDownloadUrl() { return mPackageDownloadUrl; }
    public void setMPackageDownloadUrl(List<CDNUrl> v) { this.mPackageDownloadUrl = v; }
    public EmotionAuthor getMEmotionAuthor() { return mEmotionAuthor; }
    public void setMEmotionAuthor(EmotionAuthor v) { this.mEmotionAuthor = v; }
    public List<EmotionInfo> getMEmotions() { return mEmotions; }
    public void setMEmotions(List<EmotionInfo> v) { this.mEmotions = v; }
}
