/*
 * Public share constants; appName fills the appName entry of each QQ share bundle.
 */
package com.kuaishou.solar.share2;

public final class ShareConstants {
    public static final int imageSizeLimit = 32768;
    public static final int thumbWidth = 200;
    public static final int thumbHeight = 200;
    public static final String appName = "态赞";
}
