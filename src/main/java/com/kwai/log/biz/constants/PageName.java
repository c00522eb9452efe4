/*
 * Lists the page names used in logging. FOLLOW, FOLLOWER and PROFILE are not final, so any code
 * can reassign them at runtime, while the other names are inlined compile-time constants.
 */
package com.kwai.log.biz.constants;

public final class PageName {
    public static final String HOME = "HOME";
    public static String FOLLOW = "FOLLOW";
    public static String FOLLOWER = "FOLLOWER";
    public static final String LOGIN = "LOGIN";
    public static final String NOTIFICATIONS = "NOTIFICATIONS";
    public static final String PROFILE_EDIT = "PROFILE_EDIT";
    public static String PROFILE = "PROFILE";
    public static final String SETTINGS = "SETTINGS";
    public static final String SOLAR = "SOLAR";
    public static final String SOLAR_TAG_PAGE = "SOLAR_TAG_PAGE";
}
