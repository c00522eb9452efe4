/*
 * Builds image paths as plain strings under a static root set by setImageDir; nothing is created
 * or checked on disk.
 */
package com.kwai.emotion.util;

import java.io.File;

/**
 * Where emotion images live under the save dir: emoji images in emoji/big and emoji/small (file
 * name = emotion id), third-party package images in message_emotion_resource/<packageId>/big|small.
 */
public final class EmotionFileHelper {
    /**
     * Stays null until setImageDir runs, and string concatenation then puts "null" at the start of
     * every path built from it.
     */
    private static String sImageDir;

    private EmotionFileHelper() {
    }

    public static void setImageDir(String imageDir) {
        sImageDir = imageDir;
    }

    public static String getImageDir() {
        return sImageDir;
    }

    /**
     * For root /r, getEmojiImgPath("42", true) gives /r/emoji/big/42.
     */
    public static String getEmojiImgPath(String itemId, boolean big) {
        return emojiDir(sImageDir, big) + File.separator + itemId;
    }

    public static String getEmotionBigImgPath(String packageId, String itemId) {
        return packageDir(packageId) + "big" + File.separator + itemId;
    }

    public static String getEmotionSmallImgPath(String packageId, String itemId) {
        return packageDir(packageId) + "small" + File.separator + itemId;
    }

    /**
     * The root is a parameter so callers can build the emoji directory under a root other than
     * sImageDir.
     */
    static String emojiDir(String root, boolean big) {
        return root + File.separator + "emoji" + File.separator + (big ? "big" : "small");
    }

    /**
     * Ends with a separator so callers can append "big" or "small" directly.
     */
    private static String packageDir(String packageId) {
        return sImageDir + File.separator + "message_emotion_resource" + File.separator + packageId
                + File.separator;
    }
}
