/*
 * Builds the SQLite file name for each business database helper, so that every sub-business, and
 * by default every logged-in user, gets a separate file. Subclasses supply only a base file name
 * through getDbFileName. The final getDatabaseName then joins a sub-business prefix, the current
 * user id and an optional staging marker, all read from KwaiSignalManager at call time.
 */
package com.kwai.imsdk.internal.database;

import com.kwai.chat.components.mydao.db.DatabaseHelper;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;

public abstract class BizDatabaseHelper extends DatabaseHelper {
    /**
     * Sub-business key used for the file prefix; stays null unless the one-argument constructor
     * sets it.
     */
    public String mSubBiz = null;
    /**
     * When true, the name embeds the user id and needs a logged-in user; when false, only the
     * prefix and base file name are used.
     */
    public boolean mUserScoped = true;

    public BizDatabaseHelper() {
    }

    public BizDatabaseHelper(String subBiz) {
        this.mSubBiz = subBiz;
    }

    private BizDatabaseHelper(boolean userScoped) {
        this.mUserScoped = userScoped;
    }

    /**
     * Example: subBiz "foo" gives "foo_"; a sub-business that BizDispatcher.isMainBiz accepts
     * gives "", so its files carry no prefix.
     */
    private String getBizPrefix() {
        if (BizDispatcher.isMainBiz(this.mSubBiz)) {
            return "";
        }
        return this.mSubBiz + "_";
    }

    public abstract String getDbFileName();

    @Override // com.kwai.chat.components.mydao.db.DatabaseHelper
    public final String getDatabaseName() {
        StringBuilder sb;
        String fileName;
        if (!this.mUserScoped) {
            return getBizPrefix() + getDbFileName();
        }
        // Example: prefix "foo_", user "123", base "KwaiMessage.db" gives "foo_123KwaiMessage.db",
        // or "foo_123_staging_KwaiMessage.db" on the staging branch.
        String userId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            // The staging marker is added only when app info is present and the user info reports
            // staging; a null app info always takes the plain branch.
            if (KwaiSignalManager.getInstance().getClientAppInfo() == null || !KwaiSignalManager.getInstance().getClientUserInfo().iStaging()) {
                sb = new StringBuilder();
                sb.append(getBizPrefix());
                sb.append(userId);
                fileName = getDbFileName();
            } else {
                sb = new StringBuilder();
                sb.append(getBizPrefix());
                sb.append(userId);
                sb.append("_staging_");
                fileName = getDbFileName();
            }
            sb.append(fileName);
            return sb.toString();
        }
        // Reached only when the user is not logged in, so user-scoped helpers cannot name a file
        // before login.
        throw new IllegalArgumentException("WTF! start access db but userId == 0!");
    }
}
