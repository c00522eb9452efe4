package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;

/**
 * Where the upgrade package goes, and the record of the last package fetched (kept in the
 * upgrade preferences), which the install hint shows and installs.
 */
final class UpgradeHelper {
    private static final String KEY_INFO = "upgrade_info";

    private UpgradeHelper() {
    }

    /** The package being fetched; mVersionCode is -1 until the download is complete. */
    static final class UpgradeInfo {
        final String mTitle;
        final String mContent;
        final String mVersionName;
        final long mTime;
        final int mVersionCode;

        UpgradeInfo(String title, String content, String versionName, long time, int versionCode) {
            mTitle = title;
            mContent = content;
            mVersionName = versionName;
            mTime = time;
            mVersionCode = versionCode;
        }
    }

    static void setInfo(UpgradeInfo info) {
        PreferenceHelper.getPreferences().edit().putString(KEY_INFO, new Gson().toJson(info)).apply();
    }

    private static UpgradeInfo getInfo() {
        String json = PreferenceHelper.getPreferences().getString(KEY_INFO, null);
        return json == null ? null : new Gson().fromJson(json, UpgradeInfo.class);
    }

    static String getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    static String getApkName(String versionName) {
        return UpgradeManager.getApplication().getPackageName() + versionName + ".apk";
    }

    static File getApkFile(String versionName) {
        return new File(getDownloadDir(), getApkName(versionName));
    }

    /** Installs the package of the last complete download, if there is one. */
    static void installApk(Activity activity) {
        UpgradeInfo info = getInfo();
        if (info != null && info.mVersionCode >= 0) {
            InstallUtils.installApk(getApkFile(info.mVersionName), activity);
        }
    }

    /** Takes the upgrade dialogs off the activity. */
    static void dismissDialog(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        for (String tag : new String[]{"UpgradeDialog", "UpgradeInstallHintDialog"}) {
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }
}
