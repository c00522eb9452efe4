/*
 * One page of videos plus the next page's cursor. getFeeds and getItems return the same list,
 * which starts empty, and hasMore is derived from the cursor only.
 */
package com.velbeno.solar.entity;

import com.kwai.retrofit.response.CursorResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of VideoInfo with the cursor of the next page ("no_more" when there is none). */
public class ProfileLikeListResponse implements CursorResponse<VideoInfo>, Serializable {
    public static final String NO_MORE = "no_more";

    private List<VideoInfo> feeds = new ArrayList<>();
    private String cursor;
    

    public List<VideoInfo> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<VideoInfo> feeds) {
        this.feeds = feeds;
    }

    @Override
    public List<VideoInfo> getItems() {
        return feeds;
    }

    @Override
    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    @Override
    public boolean hasMore() {
        // A null, empty or "no_more" cursor means no further page; any other string, e.g. "40",
        // means there is one.
        return cursor != null && !cursor.isEmpty() && !NO_MORE.equals(cursor);
    }
}
