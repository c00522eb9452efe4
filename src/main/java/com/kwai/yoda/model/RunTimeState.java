/*
 * Holds the mutable state of one web page: plain getter and setter pairs for launch values such as
 * URL, business id, package ids and colours, plus a concurrent map of title bar buttons keyed by
 * position.
 */
package com.kwai.yoda.model;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page's current state: what the launch model started it with, then what the page changed
 * through the bridge (status bar, behaviours, title bar buttons).
 */
public class RunTimeState {
    /**
     * No setter validates or normalises its value; strings are stored as given, and null is
     * accepted.
     */
    private String mUrl;
    private String mBizId;
    /**
     * The set is stored by reference, not copied, so the caller who set it and anyone who gets it
     * share and can change the same set.
     */
    private Set<String> mHyIdSet;
    private String mName;
    private String mTitle;
    private String mTitleColor;
    private String mTopBarPosition;
    private String mTopBarBgColor;
    private String mTopBarBorderColor;
    private String mStatusBarTextColor;
    private String mStatusBarPosition;
    private String mWebViewBgColor;
    private String mProgressBarColor;
    private String mSlideBackBehavior;
    private String mPhysicalBackBehavior;
    /** Title bar buttons by position ("left1", ...), as the JSON they were set with. */
    private final Map<String, JSONObject> mTitleButtonInfoMap = new ConcurrentHashMap<>();

    public String getUrl() { return mUrl; }
    public void setUrl(String url) { mUrl = url; }
    public String getBizId() { return mBizId; }
    public void setBizId(String bizId) { mBizId = bizId; }
    public Set<String> getHyIdSet() { return mHyIdSet; }
    public void setHyIdSet(Set<String> hyIdSet) { mHyIdSet = hyIdSet; }
    public String getName() { return mName; }
    public void setName(String name) { mName = name; }
    public String getTitle() { return mTitle; }
    public void setTitle(String title) { mTitle = title; }
    public String getTitleColor() { return mTitleColor; }
    public void setTitleColor(String titleColor) { mTitleColor = titleColor; }
    public String getTopBarPosition() { return mTopBarPosition; }
    public void setTopBarPosition(String topBarPosition) { mTopBarPosition = topBarPosition; }
    public String getTopBarBgColor() { return mTopBarBgColor; }
    public void setTopBarBgColor(String topBarBgColor) { mTopBarBgColor = topBarBgColor; }
    public String getTopBarBorderColor() { return mTopBarBorderColor; }
    public void setTopBarBorderColor(String topBarBorderColor) { mTopBarBorderColor = topBarBorderColor; }
    public String getStatusBarTextColor() { return mStatusBarTextColor; }
    public void setStatusBarTextColor(String statusBarTextColor) { mStatusBarTextColor = statusBarTextColor; }
    public String getStatusBarPosition() { return mStatusBarPosition; }
    public void setStatusBarPosition(String statusBarPosition) { mStatusBarPosition = statusBarPosition; }
    public String getWebViewBgColor() { return mWebViewBgColor; }
    public void setWebViewBgColor(String webViewBgColor) { mWebViewBgColor = webViewBgColor; }
    public String getProgressBarColor() { return mProgressBarColor; }
    public void setProgressBarColor(String progressBarColor) { mProgressBarColor = progressBarColor; }
    public String getSlideBackBehavior() { return mSlideBackBehavior; }
    public void setSlideBackBehavior(String slideBackBehavior) { mSlideBackBehavior = slideBackBehavior; }
    public String getPhysicalBackBehavior() { return mPhysicalBackBehavior; }
    public void setPhysicalBackBehavior(String physicalBackBehavior) { mPhysicalBackBehavior = physicalBackBehavior; }

    /**
     * Null position or button is ignored because ConcurrentHashMap rejects null keys and values. A
     * second put at the same position replaces the earlier JSON.
     */
    public void addTitleButtonInfoMap(String position, JSONObject buttonInfo) {
        if (position != null && buttonInfo != null) {
            mTitleButtonInfoMap.put(position, buttonInfo);
        }
    }

    /**
     * Returns the live map, not a copy, so callers' puts and removes change this state. Its
     * iterators are weakly consistent and do not throw when the map changes during iteration.
     */
    public Map<String, JSONObject> getTitleButtonInfoMap() {
        return mTitleButtonInfoMap;
    }
}
