/*
 * Serializable value holding one log line's text and its ARGB text color.
 */
package com.kwai.yoda.tool;

import android.support.annotation.ColorInt;

import java.io.Serializable;

/**
 * Log Info Item
 */
public class LogInfoItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = -7086774248419905302L;
    private String mInfo;

    @ColorInt
    private int mTextColor;

    public LogInfoItem(String s, @ColorInt int color) {
        mInfo = s;
        mTextColor = color;
    }

    public void setInfo(String s) {
        this.mInfo = s;
    }

    public void setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
    }

    public String getInfo() {
        return mInfo;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
