/*
 * Gson-mapped, serializable comment author, described by user id, avatar and name.
 */
package com.kwai.middleware.imp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentUser implements Serializable {

    @SerializedName("userHead")
    public String mAvatar;

    @SerializedName("userId")
    public String mUserId;

    @SerializedName("userName")
    public String mUserName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CommentUser user = (CommentUser) o;
        // mUserId is read without a null check, so equals requires it to be set on this object.
        // Avatar and name are compared null-safely, and null matches only null.
        if (!mUserId.equals(user.mUserId)) return false;
        if (mAvatar != null ? !mAvatar.equals(user.mAvatar) : user.mAvatar != null) return false;
        return mUserName != null ? mUserName.equals(user.mUserName) : user.mUserName == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal users always get equal hash
        // codes.
        int result = mUserId.hashCode();
        result = (31 * result) + (mAvatar != null ? mAvatar.hashCode() : 0);
        result = (31 * result) + (mUserName != null ? mUserName.hashCode() : 0);
        return result;
    }
}
