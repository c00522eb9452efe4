/*
 * Process-wide singleton that owns the current account. On first creation it loads the account
 * from a private preferences file, and on login or logoff it writes the account back or removes
 * it. login builds a fresh account from the given token and security string and carries over the
 * previous session key. An optional static listener is told when a stored account is loaded and
 * when a login replaces it. KwaiLinkGlobal's context must be set before the first getInstance,
 * because the constructor reads preferences through it.
 */
package com.kwai.chat.kwailink.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.components.utils.ConvertUtils;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

public class KwaiLinkAccountManager {
    private static final String PREF_FILE_NAME = "kwailink_account";
    private static final String PREF_CURRENT_ACCOUNT = "pref_current_account";
    private static final String TAG = "KwaiLinkAccountManager";

    private KwaiLinkAccount mCurrentAccount;
    private volatile static KwaiLinkAccountManager sInstance;

    private static KwaiLinkAccountListener sListener;

    public interface KwaiLinkAccountListener {
        void accountLoadSuccess(KwaiLinkAccount account);

        void accountLoginSuccess(KwaiLinkAccount account);
    }


    /**
     * Both this method and the listener setter lock the class, and the constructor runs inside
     * that lock. So only a listener registered before the first call receives accountLoadSuccess.
     */
    public static synchronized KwaiLinkAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new KwaiLinkAccountManager();
                }
            }
        }
        return sInstance;
    }

    public static synchronized void setKwaiLinkAccountListener(KwaiLinkAccountListener listener) {
        sListener = listener;
    }

    private KwaiLinkAccountManager() {
        loadCurrentAccount();
    }

    /**
     * With no saved entry, or an empty one, mCurrentAccount stays null and no callback fires.
     */
    private void loadCurrentAccount() {
        final Context context = KwaiLinkGlobal.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        String curAccountStr = prefs.getString(PREF_CURRENT_ACCOUNT, "");
        if (!TextUtils.isEmpty(curAccountStr)) {
            mCurrentAccount = new KwaiLinkAccount(curAccountStr);
            if (sListener != null) {
                sListener.accountLoadSuccess(mCurrentAccount);
            }
        }
    }

    /**
     * The in-memory account is replaced before storage is touched, so if the commit throws, the
     * new value stays in memory and the failure is only logged. A null account removes the saved
     * entry, and commit writes synchronously on the calling thread.
     */
    private void setCurrentAccount(KwaiLinkAccount account) {
       try {
           mCurrentAccount = account;
           final Context context = KwaiLinkGlobal.getContext();
           SharedPreferences.Editor ceditor = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
           if (mCurrentAccount != null) {
               ceditor.putString(PREF_CURRENT_ACCOUNT, mCurrentAccount.toString()).commit();
           } else {
               ceditor.remove(PREF_CURRENT_ACCOUNT).commit();
           }
       } catch (Throwable e) {
           KwaiLinkLog.w(TAG, "setCurrentAccount exception " + e.getMessage());
       }

    }

    /**
     * Returns the live object, so a caller's setters change the manager's state without persisting
     * it.
     */
    public synchronized KwaiLinkAccount getCurrentAccount() {
        return mCurrentAccount;
    }

    public synchronized boolean hasSessionKey() {
        return (mCurrentAccount != null) && (!mCurrentAccount.isSessionKeyEmpty());
    }

    public synchronized boolean hasServiceToken() {
        return (mCurrentAccount != null) && (!mCurrentAccount.isServiceTokenEmpty());
    }

    /**
     * Changes the key only in memory. It reaches storage only when a later login writes the whole
     * account.
     */
    public synchronized void setSessionKey(byte[] sessionKey) {
        if (mCurrentAccount != null) {
            mCurrentAccount.setSessionKey(sessionKey);
        } else {
            KwaiLinkLog.v(TAG, "setSessionKey but curAccount is null");
        }
    }

    public synchronized byte[] getSessionKey() {
        return mCurrentAccount != null ? mCurrentAccount.getSessionKey() : null;
    }

    public synchronized byte[] getSSecurityByteArray() {
        return mCurrentAccount != null ? mCurrentAccount.getSSecurityByteArray() : null;
    }

    public synchronized byte[] getServiceTokenByteArray() {
        return mCurrentAccount != null ? mCurrentAccount.getServiceTokenByteArray() : null;
    }

    public synchronized long getUserId() {
        return mCurrentAccount != null ? mCurrentAccount.getUserId() : 0;
    }

    /**
     * Returns early with no change and no callback when the token or dTicket is empty, or when the
     * token equals the current one. For example, with current token "A", login with "A" does
     * nothing, while "B" stores a new account that keeps the old session key. The uid goes through
     * ConvertUtils.getLong with 0 as its default.
     */
    public synchronized void login(final String uid, String serviceToken, String dTicket) {
        KwaiLinkLog.v(TAG, "login userid=" + uid);
        // Read before the checks so the session key survives the account being replaced.
        byte[] sessionKey = mCurrentAccount != null ? mCurrentAccount.getSessionKey() : null;

        if (TextUtils.isEmpty(serviceToken)) {
            KwaiLinkLog.v(TAG, "login but ST is empty");
            return;
        }
        if (TextUtils.isEmpty(dTicket)) {
            KwaiLinkLog.v(TAG, "login but sSecurity is empty");
            return;
        }

        if (mCurrentAccount != null && serviceToken.equals(mCurrentAccount.getServiceToken())) {
            KwaiLinkLog.v(TAG, " ST is not changed, return.");
            return;
        }

        KwaiLinkAccount account = new KwaiLinkAccount();
        account.setUserId(ConvertUtils.getLong(uid, 0));
        account.setServiceToken(serviceToken);
        account.setSSecurity(dTicket);
        account.setSessionKey(sessionKey);
        setCurrentAccount(account);

        // The callback runs while the manager lock is held.
        if (sListener != null) {
            sListener.accountLoginSuccess(mCurrentAccount);
        }
    }

    /**
     * Clears both memory and the saved entry, and notifies no listener.
     */
    public synchronized void logoff() {
        setCurrentAccount(null);
    }


}
