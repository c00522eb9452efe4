/*
 * Holds the client's user id, service token, mSSecurity string and the session-key, login and
 * staging flags, and carries them across Parcel boundaries. writeToParcel and readFromParcel must
 * use the same field order, and CREATOR builds an empty instance and fills it through
 * readFromParcel. logoff resets the login state under the instance's lock. The plain setters and
 * getters are not synchronized.
 */
package com.kwai.chat.sdk.signal;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientUserInfo implements Parcelable {
    private String mUserId;
    private String mServiceToken;
    private String mSSecurity;
    private boolean mHasSessionKey;
    private boolean mLogined;
    private boolean mIsStaging;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setServiceToken(String serviceToken) {
        mServiceToken = serviceToken;
    }

    public void setSSecurity(String sSecurity) {
        mSSecurity = sSecurity;
    }

    public void setHasSessionKey(boolean hasSessionKey) {
        mHasSessionKey = hasSessionKey;
    }

    public void setLogined(boolean loggedin) {
        mLogined = loggedin;
    }

    public void setIsStaging(boolean isStaging) {
        mIsStaging = isStaging;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public String getSSecurity() {
        return mSSecurity;
    }

    public boolean getHasSessionKey() {
        return mHasSessionKey;
    }

    public boolean isLogin() {
        return mLogined;
    }

    public boolean iStaging() {
        return mIsStaging;
    }

    public ClientUserInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as ints, 1 for true and 0 for false. readFromParcel treats any nonzero
        // int as true.
        dest.writeInt(mLogined ? 1 : 0);
        dest.writeInt(mIsStaging ? 1 : 0);
        dest.writeString(mUserId);
        dest.writeString(mServiceToken);
        dest.writeString(mSSecurity);
        // mHasSessionKey is written last, after the three strings. Any field added here needs a
        // read at the same position in readFromParcel, or every later value shifts.
        dest.writeInt(mHasSessionKey ? 1 : 0);
    }

    public void readFromParcel(Parcel in) {
        // same order as writeToParcel
        mLogined = in.readInt() == 0 ? false : true;
        mIsStaging = in.readInt() == 0 ? false : true;
        mUserId = in.readString();
        mServiceToken = in.readString();
        mSSecurity = in.readString();
        mHasSessionKey = in.readInt() == 0 ? false : true;
    }

    /**
     * The Parcelable contract looks this field up by the name CREATOR, so it must stay public,
     * static and named so.
     */
    public static final Creator<ClientUserInfo> CREATOR = new Creator<ClientUserInfo>() {
        @Override
        public ClientUserInfo createFromParcel(Parcel in) {
            ClientUserInfo userInfo = new ClientUserInfo();
            userInfo.readFromParcel(in);
            return userInfo;
        }

        @Override
        public ClientUserInfo[] newArray(int size) {
            return new ClientUserInfo[size];
        }
    };

    /**
     * Only the login flag and user id change, and the id becomes "" rather than null. The token,
     * mSSecurity and the session-key and staging flags keep their values.
     */
    public synchronized void logoff() {
        setLogined(false);
        setUserId("");
    }
}
