/*
 * Gson model for a response holding the id of one added comment.
 */
package com.kwai.middleware.imp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentAddResponse implements Serializable {
    @SerializedName("commentId")
    public String commentId;
}
