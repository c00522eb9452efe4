/*
 * Page name constants whose string values equal their field names.
 */
package com.kwai.log.biz.constants;

/**
 * 页面名称
 */
public final class PageNames {

    /**
     * 首页
     */
    public static final String HOME = "HOME";

    /**
     * solar
     */
    public static final String SOLAR = "SOLAR";

    /**
     * tag页面
     */
    public static final String SOLAR_TAG_PAGE = "SOLAR_TAG_PAGE";

    /**
     * 设置页面
     */
    public static final String SETTINGS = "SETTINGS";

    /**
     * 登录页面
     */
    public static final String LOGIN = "LOGIN";

    /**
     * 通知页面
     */
    public static final String NOTIFICATIONS = "NOTIFICATIONS";

    /**
     * 个人信息编辑页面
     */
    public static final String PROFILE_EDIT = "PROFILE_EDIT";

    /**
     * Unlike the final constants above, PROFILE, FOLLOW and FOLLOWER are not final, so any code
     * can reassign them at runtime and they are not compile-time constants.
     */
    public static String PROFILE = "PROFILE";

    public static String FOLLOW = "FOLLOW";

    public static String FOLLOWER = "FOLLOWER";
}
