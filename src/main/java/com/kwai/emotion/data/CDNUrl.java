package com.kwai.emotion.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One CDN node's address for a resource; lists of these are tried in order.
 */
public class CDNUrl implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("cdn")
    public String mCdn;
    @SerializedName("url")
    public String mUrl;

    public CDNUrl() {
    }

    public CDNUrl(String cdn, String url) {
        mCdn = cdn;
        mUrl = url;
    }

    public String getCdn() {
        return mCdn;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
