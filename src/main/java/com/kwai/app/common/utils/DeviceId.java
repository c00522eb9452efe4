/*
 * Produces a device identifier prefixed with ANDROID_. It uses the system Android ID when that is
 * 16 hex digits, otherwise a copy kept in shared preferences and in two files on external storage,
 * otherwise a newly generated value. resolveDeviceId reconciles the three stored copies and
 * rewrites the stale ones. Preferences are written with apply and files on background tasks, so
 * the writes can finish after getDeviceId returns. Helpers also query package size through
 * reflection and compare the signing certificate digest against a fixed list.
 */
package com.kwai.app.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.apache.commons.io.FileUtils;
import com.velbeno.preferences.PreferenceFactory;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Md5Utils;
import com.velbeno.utility.ThreadUtils;

import java.io.File;
import java.util.regex.Pattern;

import io.reactivex.Observable;

import org.apache.commons.codec.binary.Base32;

public final class DeviceId {
    private static final String ANDROID_ID_KEY = "android_id";
    public static final String NAME = "solar";
    /**
     * Caches a positive result of checkBlockedSignature; it is only ever set to true, so it stays
     * true for the process.
     */
    private static boolean isBlocked = false;


    private static final File gifshowDidFile = new File(Environment.getExternalStorageDirectory(),
            "gifshow/.kwai_did");
    private static final File velbenoDidFile = new File(Environment.getExternalStorageDirectory(),
            ".velbeno_did");

    private static final String ANDROID_PREFIX = "ANDROID_";

    private static final Pattern DEVICE_ID_PATTERN = Pattern.compile("^[0-9a-fA-F]{16}$");

    private static final String[] BLOCKED_SIGNATURES = {
            "GA2GCMTFHA4TCZJVGEZTQYJTMQ3TMNDFGRTGCOLFMRRTQOBYMVSA===="};

    /**
     * Calls getPackageSizeInfo by reflection. Up to Jelly Bean it takes a package name; later
     * versions also take a user id, computed as uid / 100000 because each Android user gets a
     * 100000-wide uid range. If reflection fails, the observer still gets null stats and false, so
     * the caller receives a callback.
     */
    public static void queryPackageSize(Context context, IPackageStatsObserver.Stub observer) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                PackageManager.class.
                        getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class).
                        invoke(context.getPackageManager(), context.getPackageName(), observer);
            } else {
                PackageManager.class.
                getMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class).
                invoke(context.getPackageManager(), context.getPackageName(), android.os.Process.myUid() / 100000, observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                observer.onGetStatsCompleted(null, false);
            } catch (Exception callbackError) {
                callbackError.printStackTrace();
            }
        }
    }

    /**
     * The hex MD5 of the first signing certificate is turned into UTF-8 bytes, Base32-encoded and
     * compared case-insensitively with each entry. A missing signature gives false, while any
     * exception counts as blocked.
     */
    private static Observable<Boolean> checkBlockedSignature(Context context) {
        if (isBlocked) {
            return Observable.just(true);
        }
        try {
            String signatureMd5 = getSignatureMd5(context);
            if (signatureMd5 != null) {
                String md5Base32 = new Base32().encodeToString(signatureMd5.getBytes("UTF-8"));
                for (String blockedSignature : BLOCKED_SIGNATURES) {
                    if (blockedSignature.equalsIgnoreCase(md5Base32)) {
                        isBlocked = true;
                        return Observable.just(true);
                    }
                }
            }
            return Observable.just(false);
        } catch (Exception e) {
            isBlocked = true;
            return Observable.just(true);
        }
    }




    private static boolean isPackageInstalled(@NonNull Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String getSignatureMd5(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 64);
            if (!(packageInfo == null || packageInfo.signatures == null)) {
                if (packageInfo.signatures.length > 0) {
                    return Md5Utils.md5Hex(packageInfo.signatures[0].toByteArray());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }





    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        if (isValidDeviceId(androidId)) {
            return ANDROID_PREFIX + androidId;
        }
        // The system ID is null, empty or not 16 hex digits, so fall back to the stored copies. A
        // random ID is made and saved to all three places only when none of them holds a valid
        // one.
        String realDeviceId = resolveDeviceId(context);
        if (!isValidDeviceId(realDeviceId)) {
            realDeviceId = generateDeviceId();
            if (realDeviceId != null) {
                saveAndroidId(context, realDeviceId);
                writeIdAsync(gifshowDidFile, realDeviceId);
                writeIdAsync(velbenoDidFile, realDeviceId);
            }
        }
        return ANDROID_PREFIX + realDeviceId;
    }

    @SuppressLint({"HardwareIds"})
    private static String getAndroidId(Context context) {
        String androidId = null;
        try {
            return Settings.Secure.getString(context.getContentResolver(), ANDROID_ID_KEY);
        } catch (Throwable e) {
            e.printStackTrace();
            return androidId;
        }
    }

    private static String resolveDeviceId(Context context) {
        String savedId = PreferenceFactory.getPreferences(context, "solar", 0).getString("android_id", null);
        String idInGifshowFile = readIdFile(gifshowDidFile);
        String idInVelbenoFile = readIdFile(velbenoDidFile);
        // Nothing needs doing when the preference value is non-empty and equals both file
        // contents.
        if (TextUtils.isEmpty(savedId) || !savedId.equals(idInGifshowFile) ||
                !savedId.equals(idInVelbenoFile)) {
            if (TextUtils.isEmpty(savedId) ||
                    !savedId.equals(idInGifshowFile)) {
                if (TextUtils.isEmpty(savedId) ||
                        !savedId.equals(idInVelbenoFile)) {
                    // Here the saved value is empty or matches neither file. If both files hold
                    // the same non-empty ID, the else branch adopts it into preferences. Otherwise
                    // a non-empty saved value is pushed to both files; if the saved value is
                    // empty, the gifshow file wins over the velbeno file, then null.
                    if (TextUtils.isEmpty(idInGifshowFile) ||
                            !idInGifshowFile.equals(idInVelbenoFile)) {
                        if (TextUtils.isEmpty(savedId)) {
                            if (TextUtils.isEmpty(idInGifshowFile)) {
                                if (TextUtils.isEmpty(idInVelbenoFile)) {
                                    savedId = null;
                                } else {
                                    saveAndroidId(context, idInVelbenoFile);
                                    writeIdAsync(gifshowDidFile, idInVelbenoFile);
                                    savedId = idInVelbenoFile;
                                }
                            } else {
                                saveAndroidId(context, idInGifshowFile);
                                writeIdAsync(velbenoDidFile, idInGifshowFile);
                                savedId = idInGifshowFile;
                            }
                        } else {
                            writeIdAsync(gifshowDidFile, savedId);
                            writeIdAsync(velbenoDidFile, savedId);
                        }
                    } else {
                        saveAndroidId(context, idInGifshowFile);
                        savedId = idInGifshowFile;
                    }
                } else {
                    // The saved value matches the velbeno file only, so the gifshow file is
                    // refreshed.
                    writeIdAsync(gifshowDidFile, savedId);
                }
            } else {
                // The saved value matches the gifshow file only, so the velbeno file is refreshed.
                writeIdAsync(velbenoDidFile, savedId);
            }
        }
        // File-derived values are returned as the whole file contents, unchecked; getDeviceId
        // validates them against the pattern.
        return savedId;
    }

    private static String generateDeviceId() {
        String result = null;
        try {
            // Long.toHexString prints unsigned, so the result has 16 digits when the sum is
            // negative or at least the 2^60 offset. Smaller sums give fewer digits and fail
            // isValidDeviceId.
            return Long.toHexString(1152921504606846976L + ThreadUtils.randomLong());
        } catch (Throwable e) {
            e.printStackTrace();
            return result;
        }
    }

    private static boolean isValidDeviceId(String androidId) {
        return !TextUtils.isEmpty(androidId) && DEVICE_ID_PATTERN.matcher(androidId).find();
    }

    private static void saveAndroidId(Context context, String androidId) {
        PreferenceFactory.getPreferences(context, "solar", 0).edit().putString("android_id", androidId)
                .apply();
    }

    /**
     * Runs on the shared AsyncTask pool, so callers do not block on storage, and two writes may
     * finish in either order.
     */
    private static void writeIdAsync(final File file, final String id) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(Void... params) {
                writeIdFile(file, id);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private static void writeIdFile(File file, String id) {
        try {
        	// Write errors are dropped; a stale or missing copy gets rewritten by a later
        	// resolveDeviceId call.
        	FileUtils.writeStringToFile(file, id, "utf-8");
        } catch (Exception e) {
        }

    }

    private static String readIdFile(File file) {
        try {
            // A missing or unreadable file gives null, which the reconciliation treats like an
            // empty copy.
            return FileUtils.readFileToString(file, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
