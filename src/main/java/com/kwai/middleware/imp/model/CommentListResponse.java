/*
 * Gson model for one page of comments: a regular list and a hot list, both empty by default, a
 * total count, and a page cursor string.
 */
package com.kwai.middleware.imp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentListResponse implements Serializable {

    @SerializedName("comments")
    public List<Comment> comments = new ArrayList<>();

    @SerializedName("hotComments")
    public List<Comment> hotComments = new ArrayList<>();

    @SerializedName("commentCount")
    public int commentCount;

    /**
     * Has no initializer, so it stays null when the JSON omits it.
     */
    @SerializedName("pcursor")
    public String pageCursor;
}
