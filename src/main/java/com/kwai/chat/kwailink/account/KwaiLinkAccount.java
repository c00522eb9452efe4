/*
 * Holds one user's credentials (a numeric id, a service token, a security string and session key
 * bytes) and round-trips them through JSON text. The String constructor parses exactly the keys
 * that toString writes, with the session key carried as Base64 text under "sessionKeyStr". The
 * byte-array getters convert the token to UTF-8 bytes and Base64-decode the security string.
 */
package com.kwai.chat.kwailink.account;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiLinkAccount {

    /**
     * Fields are volatile so a read on any thread sees the latest single write, but updating
     * several fields together is not atomic.
     */
    protected volatile long mUserId = 0;
    protected volatile String mServiceToken = null;
    protected volatile String mSSecurity = null;
    protected volatile byte[] mSessionKey = null;

    public KwaiLinkAccount() {

    }

    /**
     * Null or empty text leaves every field at its default. Only the JSONObject constructor can
     * throw here, because the opt getters don't, so invalid JSON also leaves all defaults.
     */
    public KwaiLinkAccount(String accountStr) {
        if (!TextUtils.isEmpty(accountStr)) {
            try {
                JSONObject jsonObject = new JSONObject(accountStr);
                // optLong gives 0 for a missing key and optString gives "", so a missing token or
                // security string reads back as empty rather than null.
                mUserId = jsonObject.optLong("userId");
                mServiceToken = jsonObject.optString("serviceToken");
                mSSecurity = jsonObject.optString("sSecurity");
                String sessionKeyStr = jsonObject.optString("sessionKeyStr");
                // An empty Base64 string maps to a null key, not a zero-length array.
                if (!TextUtils.isEmpty(sessionKeyStr)) {
                    mSessionKey = Base64.decode(sessionKeyStr.getBytes(), Base64.DEFAULT);
                } else {
                    mSessionKey = null;
                }
            } catch (JSONException e) {

            }
        }
    }

    @Override
    public String toString() {
        // The session key is written only when non-null, which the constructor's else branch turns
        // back into null. Base64.DEFAULT output may contain line breaks, and decode accepts them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", mUserId);
            jsonObject.put("serviceToken", mServiceToken);
            jsonObject.put("sSecurity", mSSecurity);
            if (mSessionKey != null) {
                jsonObject.put("sessionKeyStr", new String(Base64.encode(mSessionKey, Base64.DEFAULT)));
            }
        } catch (JSONException e) {

        }

        return jsonObject.toString();
    }

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    /**
     * Returns null for a null or empty token. UTF-8 is always available, so the catch is not
     * expected to run.
     */
    public byte[] getServiceTokenByteArray() {
        if (!TextUtils.isEmpty(mServiceToken)) {
            try {
                 return mServiceToken.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    public void setServiceToken(String serviceToken) {
        mServiceToken = serviceToken;
    }

    public String getSSecurity() {
        return mSSecurity;
    }

    /**
     * Expects mSSecurity to be Base64 text. Android's decode throws IllegalArgumentException for
     * malformed input, and this method does not catch it.
     */
    public byte[] getSSecurityByteArray() {
        if (!TextUtils.isEmpty(mSSecurity)) {
            return android.util.Base64.decode(mSSecurity, android.util.Base64.DEFAULT);
        } else {
            return null;
        }
    }

    public void setSSecurity(String sSecurity) {
        mSSecurity = sSecurity;
    }

    public byte[] getSessionKey() {
        return mSessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        mSessionKey = sessionKey;
    }

    /**
     * Null and zero-length keys both count as empty.
     */
    public boolean isSessionKeyEmpty() {
        return mSessionKey == null || mSessionKey.length == 0;
    }

    public boolean isServiceTokenEmpty() {
        return TextUtils.isEmpty(mServiceToken);
    }
}
