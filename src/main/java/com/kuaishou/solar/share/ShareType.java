package com.kuaishou.solar.share;

/**
 * The share types for which WeChatShare builds a message and a transaction id.
 */
public @interface ShareType {
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_TEXT = 4;
    public static final int TYPE_TIMELINE = 1;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_WEBPAGE = 5;
}
