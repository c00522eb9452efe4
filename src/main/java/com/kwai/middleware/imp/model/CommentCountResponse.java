/*
 * Gson model for a response holding a comment count, zero by default.
 */
package com.kwai.middleware.imp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentCountResponse implements Serializable {
    @SerializedName("commentCount")
    public int commentCount;
}
