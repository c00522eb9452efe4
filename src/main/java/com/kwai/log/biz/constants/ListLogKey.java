/*
 * Holds the string keys for logging a list item being shown, with "position" and "llsid" as its
 * parameter names.
 */
package com.kwai.log.biz.constants;

public final class ListLogKey {
    public static final String RT_LIST_ITEM_SHOW = "RT_LIST_ITEM_SHOW";

    public static final class ListItemKey {
        public static final String POSITION = "position";
        public static final String LLSID = "llsid";
    }
}
