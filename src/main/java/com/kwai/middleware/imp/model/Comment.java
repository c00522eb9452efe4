/*
 * Gson-mapped, serializable model of one comment, with its author, like state, nested replies and
 * a reply page cursor. The comment id serves as its UniqueKeyed key. Equality and hashing use only
 * the ids, content, timestamp and author, so two copies that differ in likes, replies, hot flag or
 * cursors still compare equal.
 */
package com.kwai.middleware.imp.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.imp.internal.UniqueKeyed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements UniqueKeyed<String>, Serializable {

    /***
     * 评论id
     */
    @NonNull
    @SerializedName("commentId")
    public String mCommentId;

    /***
     * 评论对象
     */
    @NonNull
    @SerializedName("objectId")
    public String mObjectId;

    /***
     * 评论内容
     */
    @SerializedName("content")
    public String mContent;

    /***
     * 评论发布时间
     */
    @SerializedName("timestamp")
    public long mTimestamp;

    @SerializedName("hot")
    public String mHot;

    @SerializedName("commentUser")
    public CommentUser mCommentUser;

    @SerializedName("liked")
    public boolean mLiked;

    @SerializedName("likedCount")
    public int mLikedCount;

    /**
     * This list and the two strings below start non-null, so a Comment built by either constructor
     * has an empty list and empty strings rather than null.
     */
    @NonNull
    @SerializedName("subComments")
    public List<SubComment> mSubComments = new ArrayList<>();

    /***
     * 分页游标
     */
    @NonNull
    @SerializedName("subCommentPcursor")
    public String mSubPageCursor = "";

    /***
     * 评论的透传字段
     */
    @NonNull
    @SerializedName("clientExtParams")
    public String mExtParams = "";

    /**
     * Gson uses this no-argument constructor, so fields the JSON omits keep their initial values.
     */
    public Comment() {
    }

    public Comment(@NonNull String objectId, @NonNull String commentId) {
        mCommentId = commentId;
        mObjectId = objectId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        // mCommentId, mObjectId and mCommentUser are dereferenced without null checks, so this
        // object must have all three set. mContent is compared null-safely, and null matches only
        // null.
        return mTimestamp == comment.mTimestamp
                && mCommentId.equals(comment.mCommentId)
                && mObjectId.equals(comment.mObjectId)
                && ((mContent != null) ? mContent.equals(comment.mContent) : comment.mContent == null)
                && mCommentUser.equals(comment.mCommentUser);
    }

    @Override
    public int hashCode() {
        int result = mCommentId.hashCode();
        result = (31 * result) + mObjectId.hashCode();
        result = (31 * result) + ((mContent != null) ? mContent.hashCode() : 0);
        // Folds the 64-bit timestamp into an int. For 2^32 + 5, the shift gives 1 and the XOR
        // gives 2^32 + 4, and the cast keeps 4.
        result = (31 * result) + ((int) (mTimestamp ^ (mTimestamp >>> 32)));
        result = (31 * result) + mCommentUser.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String getUniqueKey() {
        return mCommentId;
    }
}
