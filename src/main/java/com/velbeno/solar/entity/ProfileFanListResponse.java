/*
 * One page of users plus the cursor for the next request. getItems and getUsers return the same
 * list, which starts empty, and hasMore decides from the cursor alone.
 */
package com.velbeno.solar.entity;

import com.kwai.retrofit.response.CursorResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A page of UserProfile with the cursor of the next page ("no_more" when there is none). */
public class ProfileFanListResponse implements CursorResponse<UserProfile>, Serializable {
    public static final String NO_MORE = "no_more";

    private List<UserProfile> users = new ArrayList<>();
    private String cursor;
    

    public List<UserProfile> getUsers() {
        return users;
    }

    public void setUsers(List<UserProfile> users) {
        this.users = users;
    }

    @Override
    public List<UserProfile> getItems() {
        return users;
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
        // A null, empty or "no_more" cursor ends paging; any other value, e.g. "20", means another
        // page can be asked for.
        return cursor != null && !cursor.isEmpty() && !NO_MORE.equals(cursor);
    }
}
