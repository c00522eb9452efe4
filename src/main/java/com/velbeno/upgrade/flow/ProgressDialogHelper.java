/*
 * Keeps at most one indeterminate, non-cancelable loading dialog in a static field: showDialog
 * replaces any earlier dialog, and release takes it down.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog shown over the front activity while a foreground check runs.
 */
final class ProgressDialogHelper {
    private static ProgressDialog sDialog;

    private ProgressDialogHelper() {
    }

    static void showDialog() {
        // Drops any previous dialog first, so two never stack.
        release();
        Activity activity = UpgradeManager.getProvider().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setIndeterminate(true);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    static void release() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so the activity is no
            // longer referenced.
            sDialog = null;
        }
    }
}
