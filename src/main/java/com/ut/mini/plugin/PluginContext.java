/*
 * Per-plugin state that PluginManager.registerPlugin creates. It holds the Android context,
 * written straight into the package-private mContext, and a debug flag set from i.l() at
 * registration and refreshed on each EVENT_INIT dispatch.
 */
package com.ut.mini.plugin;

import android.content.Context;

public final class PluginContext {
    public static final int STATE_READY = 1;
    Context mContext = null;
    private boolean debugEnabled = false;
    private boolean finished = false;

    private void setContext(Context context) {
        this.mContext = context;
    }

    private Context getContext() {
        return this.mContext;
    }

    public final void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    private boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    private void markFinished() {
        this.finished = true;
    }

    private boolean isFinished() {
        return this.finished;
    }
}
