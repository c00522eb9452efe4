/*
 * Event name constants; each value is a String equal to its own field name, so the field name
 * doubles as the text it carries.
 */
package com.kwai.log.biz.constants;

/**
 * 事件名称
 */
public final class ActionEvents {

    /**
     * 播放短视频
     */
    public static final String PLAY_PHOTO = "PLAY_PHOTO";

    /**
     * 展示短视频
     */
    public static final String SHOW_PHOTO = "SHOW_PHOTO";

    /**
     * 进入tag页面
     */
    public static final String ENTER_SOLAR_TAG_PAGE = "ENTER_SOLAR_TAG_PAGE";

    public static final String CLICK_KUAISHOU = "CLICK_KUAISHOU";

    /**
     * 切换tab页面
     */
    public static final String SWITCH_TAB = "SWITCH_TAB";

    /**
     * 进入个人编辑信息页面
     */
    public static final String ENTER_PROFILE_EDIT = "ENTER_PROFILE_EDIT";

    /**
     * 进入设置页面
     */
    public static final String ENTER_SETTINGS = "ENTER_SETTINGS";

    /**
     * 进入通知页面
     */
    public static final String ENTER_NOTIFICATIONS = "ENTER_NOTIFICATIONS";

    /**
     * 查看更多
     */
    public static final String CLICK_MORE = "CLICK_MORE";

    /**
     * 进入关注页面
     */
    public static final String ENTER_FOLLOW = "ENTER_FOLLOW";

    /**
     * 进入粉丝页面
     */
    public static final String ENTER_FOLLOWER = "ENTER_FOLLOWER";

    /**
     * 取消关注
     */
    public static final String USER_UN_FOLLOW = "USER_UN_FOLLOW";

    /**
     * 关注
     */
    public static final String USER_FOLLOW = "USER_FOLLOW";

    /**
     * 短视频播放时长
     */
    public static final String PHOTO_PLAY_TIME = "PHOTO_PLAY_TIME";

    /**
     * SHOW_SOLAR shares its SOLAR part with the SOLAR page name in PageNames.
     */
    public static final String SHOW_SOLAR = "SHOW_SOLAR";

    /**
     * Comment-related events cover clicking to view, clicking the input, liking, long-pressing and
     * REPLAY_COMMENT, each a separate string so they stay distinguishable.
     */
    public static final String CLICK_VIEW_COMMENT = "CLICK_VIEW_COMMENT";
    public static final String CLICK_COMMENT_INPUT = "CLICK_COMMENT_INPUT";
    public static final String LIKE_COMMENT = "LIKE_COMMENT";

    public static final String LONG_PRESS_COMMENT = "LONG_PRESS_COMMENT";

    public static final String REPLAY_COMMENT = "REPLAY_COMMENT";

    /**
     * ENTER_PROFILE and ENTER_MY_PROFILE below are distinct values, so the two entries are
     * recorded under different names.
     */
    public static final String ENTER_PROFILE = "ENTER_PROFILE";

    public static final String PAUSE_PHOTO = "PAUSE_PHOTO";

    public static final String SLIDE_PHOTO = "SLIDE_PHOTO";

    public static final String LONG_PRESS_PHOTO = "LONG_PRESS_PHOTO";

    public static final String ENTER_MY_PROFILE = "ENTER_MY_PROFILE";

    /**
     * CLICK_LIKE and CANCEL_LIKE form a pair, as USER_FOLLOW and USER_UN_FOLLOW do, while
     * CLICK_SHARE has no counterpart.
     */
    public static final String CLICK_LIKE = "CLICK_LIKE";
    public static final String CANCEL_LIKE = "CANCEL_LIKE";
    public static final String CLICK_SHARE = "CLICK_SHARE";
}
