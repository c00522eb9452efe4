/*
 * Route path strings for ARouter module lookups. ModuleRouter navigates to exactly one of these
 * per getter, so each value must equal the path its implementation is registered under.
 */
package com.kuaishou.solar.arouter;

public final class ArouterPaths {
    public static final String SOLAR_APP_PATH = "/solar/app/inject";
    public static final String SYSTEM_SETTING_PATH = "/system/setting/inject";
    public static final String USER_LOGIN_PATH = "/user/login/inject";
    public static final String USERINFO_EDIT_PATH = "/userinfo/edit/inject";
    public static final String PROFILE_UI_PATH = "/profile/ui/inject";
    public static final String VIDEO_DETAIL_PATH = "/video/detail/inject";
    public static final String DEBUG_PATH = "/debug/inject";
}
