/*
 * Defines the string ids of the four supported login platforms. The runtime-retained PlatformNames
 * annotation repeats the same values as its own constants.
 */
package com.kwai.middleware.authcore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AuthConstants {

    public static final String KUAISHOU = "kuaishou";

    public static final String WECHAT = "wechat";

    public static final String QQ = "qq";

    public static final String SINA = "sina";

    @Retention(RetentionPolicy.RUNTIME)
    public @interface PlatformNames {
        String KUAISHOU = AuthConstants.KUAISHOU;
        String WECHAT = AuthConstants.WECHAT;
        String QQ = AuthConstants.QQ;
        String SINA = AuthConstants.SINA;
    }

}
