/*
 * Collects the event names logged for user actions such as clicks, likes, follows, page entries,
 * photo playback and comment interactions. Every constant's value is exactly its own identifier
 * text, so an event logged under CLICK_LIKE carries the string "CLICK_LIKE". All members are
 * static final strings, so Java inlines each value at compile time into the code that references
 * it.
 */
package com.kwai.log.biz.constants;

public final class LogEventName {
    public static final String CLICK_MORE = "CLICK_MORE";
    public static final String CANCEL_LIKE = "CANCEL_LIKE";
    public static final String CLICK_KUAISHOU = "CLICK_KUAISHOU";
    public static final String CLICK_LIKE = "CLICK_LIKE";
    /**
     * The ENTER_ names record navigation into a page, and several share their suffix with a
     * PageName constant, such as ENTER_SETTINGS and PageName.SETTINGS.
     */
    public static final String ENTER_FOLLOW = "ENTER_FOLLOW";
    public static final String ENTER_MY_PROFILE = "ENTER_MY_PROFILE";
    public static final String ENTER_NOTIFICATIONS = "ENTER_NOTIFICATIONS";
    public static final String ENTER_PROFILE_EDIT = "ENTER_PROFILE_EDIT";
    public static final String ENTER_SETTINGS = "ENTER_SETTINGS";
    public static final String ENTER_SOLAR_TAG_PAGE = "ENTER_SOLAR_TAG_PAGE";
    public static final String LONG_PRESS_PHOTO = "LONG_PRESS_PHOTO";
    public static final String USER_FOLLOW = "USER_FOLLOW";
    public static final String USER_UN_FOLLOW = "USER_UN_FOLLOW";
    public static final String PHOTO_PLAY_TIME = "PHOTO_PLAY_TIME";
    public static final String SLIDE_PHOTO = "SLIDE_PHOTO";
    public static final String SHOW_SOLAR = "SHOW_SOLAR";
    public static final String PAUSE_PHOTO = "PAUSE_PHOTO";
    public static final String PLAY_PHOTO = "PLAY_PHOTO";
    public static final String SHOW_PHOTO = "SHOW_PHOTO";
    public static final String CLICK_VIEW_COMMENT = "CLICK_VIEW_COMMENT";
    public static final String CLICK_COMMENT_INPUT = "CLICK_COMMENT_INPUT";
    public static final String LIKE_COMMENT = "LIKE_COMMENT";
    public static final String LONG_PRESS_COMMENT = "LONG_PRESS_COMMENT";
    public static final String REPLAY_COMMENT = "REPLAY_COMMENT";
    public static final String SWITCH_TAB = "SWITCH_TAB";
    public static final String ENTER_PROFILE = "ENTER_PROFILE";
    public static final String ENTER_FOLLOWER = "ENTER_FOLLOWER";
}
