// Stand-in for the Xiaomi MiPush SDK (its push service and servers are not on this machine); called
// members, and the service's side. MiPush runs on any Android device (it needs no vendor system):
// registerPush answers, as the MiPush service does, with the register command result (result 0,
// the reg id, made from the app id and this device's id) sent to the receiver that the app's
// manifest declares for com.xiaomi.mipush.RECEIVE_MESSAGE; passThrough is the service delivering a
// pass-through message that was sent to a reg id of this device, through that same receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_RESULT_CODE = "mipush_result_code";
    static final String EXTRA_COMMAND_ARGUMENTS = "mipush_command_arguments";
    static final String EXTRA_CONTENT = "mipush_content";
    private static final String PREFERENCES = "mipush";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = regId(appId, deviceId(context));
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("regId", regId).apply();
        ArrayList<String> arguments = new ArrayList<>();
        arguments.add(regId);
        send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_COMMAND, COMMAND_REGISTER)
                .putExtra(EXTRA_RESULT_CODE, 0L).putStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS, arguments));
    }

    public static void clearNotification(Context context) {
    }

    /**
     * The MiPush service's side: a pass-through message sent to regId reaches the app on this
     * device that registered it. Returns false when no app here holds that reg id.
     */
    public static boolean passThrough(Context context, String regId, String content) {
        if (regId == null || !regId.equals(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("regId", null))) {
            return false;
        }
        return send(context, new Intent(ACTION_RECEIVE_MESSAGE).putExtra(EXTRA_CONTENT, content));
    }

    /** Sends the intent to the app's manifest receiver of its action; false when it declares none. */
    private static boolean send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            return false;
        }
        intent.setClassName(context.getPackageName(), receivers.get(0).activityInfo.name);
        context.sendBroadcast(intent);
        return true;
    }

    /** This device's id: its ANDROID_ID, or one the service made once and keeps. */
    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        id = preferences.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    private static String regId(String appId, String deviceId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((appId + "/" + deviceId).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
