/*
 * Wraps Bugly crash reporting: init starts Bugly with a context and then passes Bugly any user id
 * recorded earlier, and setUserId records the id and forwards it to Bugly. Every call catches
 * Throwable and prints its stack trace, so a reporting failure never reaches the caller.
 */
package com.kwai.log.biz.bugly;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

public final class BuglyHelper {
    /**
     * Last id given to setUserId; init forwards it again only when it is non-null and non-empty.
     */
    public static String mUserId = null;
    private static final String TAG = "Bugly";

    public static void init(final Context context) {
        try {
            final String bugly_app_id = "YOUR_BUGLY_APP_ID";
            Bugly.init(context, bugly_app_id, false);
            if (mUserId != null && !mUserId.isEmpty()) {
                setUserId(mUserId);
            }
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static void noop() {
    }

    private static void postCatchedException(final Throwable throwable) {
        try {
            CrashReport.postCatchedException(throwable);
        } catch (final Throwable postError) {
            postError.printStackTrace();
        }

    }

    public static void setUserId(String userId) {
        try {
            mUserId = userId;
            Bugly.setUserId(Bugly.applicationContext, userId);
            StringBuilder sb = new StringBuilder();
            sb.append("bugly setUserId ").append(userId).append(" done");
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
