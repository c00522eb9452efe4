/*
 * Starts system screens for the upgrade: installApk hands a package file to the installer, and
 * openMarket opens the market details page for a package name. openMarket starts its intent from
 * the application context, which is why it carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.velbeno.upgrade.flow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens the system installer for a downloaded package, or the market page of the app.
 */
final class InstallUtils {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private InstallUtils() {
    }

    /** Does nothing when the file is missing. */
    static void installApk(File apk, Context context) {
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read-grant flag lets the installer open the content uri that is used on Android N
        // and later.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android N the file is shared as a content uri through the FileProvider under the
        // authority "<package>.fileprovider"; older versions pass the plain file uri.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, APK_MIME);
        context.startActivity(intent);
    }

    /** False when no market app takes the request. */
    static boolean openMarket(String packageName) {
        Context context = UpgradeManager.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
