/*
 * Reply comment that extends Comment with the user and the comment it replies to. Equality and
 * hashing add these two fields to the ones Comment already uses.
 */
package com.kwai.middleware.imp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubComment extends Comment implements Serializable {

    @SerializedName("replyToCommentUser")
    public CommentUser mReplyToUser;

    @SerializedName("replyToCommentId")
    public String mReplyToCommentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of this exact-class check, a SubComment never equals a plain Comment, even when
        // all base fields match. Comment.equals makes the same check, so equality stays symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        SubComment that = (SubComment) o;
        if (mReplyToCommentId != null ? !mReplyToCommentId.equals(that.mReplyToCommentId) : that.mReplyToCommentId != null)
            return false;
        return mReplyToUser != null ? mReplyToUser.equals(that.mReplyToUser) : that.mReplyToUser == null;
    }

    @Override
    public int hashCode() {
        // Starts from the Comment hash, so the same non-null requirements on the base fields apply
        // here.
        int result = super.hashCode();
        result = (31 * result) + (mReplyToCommentId != null ? mReplyToCommentId.hashCode() : 0);
        result = (31 * result) + (mReplyToUser != null ? mReplyToUser.hashCode() : 0);
        return result;
    }
}
