/*
 * Starts the Oppo push SDK once per process and handles its registration result. init() sets the
 * SDK singleton's key, secret, application context and callback from the app's manifest meta-data,
 * then starts its service. The callback either forwards the register id to PushManager or starts
 * the service with another code, and it logs failures with a readable message from getErrorMsg.
 * The static mInitialized flag turns later calls into no-ops after setup, and it is cleared again
 * if setup throws.
 */
package com.velbeno.gifshow.push.oppo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.coloros.mcssdk.callback.PushCallback;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.util.AppUtils;

public class OppoPushUtils {
    /**
     * This is set before setup begins, so repeated calls skip it. The catch block resets it, so a
     * later init() can retry a failed setup.
     */
    private static boolean mInitialized;

    /**
     * Maps the SDK's result codes to English and Chinese text for the log line. Codes not listed,
     * such as 30, give "unknown".
     */
    private static String getErrorMsg(int errorCode) {
        switch (errorCode) {
            case -1:
                return "Service Currently Unavailable  服务不可用，此时请开发者稍候再试";
            case 0:
                return "成功，只表明接口调用成功";
            case 11:
                return "Insufficient ISV Permissions 无此API调用权限，开发者权限不足";
            case 12:
                return "Http Action Not Allowed HTTP 方法不正确";
            case 13:
                return "App Call Limited 应用调用次数超限，包含调用频率超限";
            case 14:
                return "Invalid App Key 无效的AppKey参数";
            case 15:
                return "Missing App Key 缺少AppKey参数";
            case 16:
                return "Invalid Signature sign校验不通过，无效签名";
            case 17:
                return "Missing Signature 缺少签名参数";
            case 18:
                return "Missing Timestamp 缺少时间戳参数";
            case 19:
                return "Invalid Timestamp 非法的时间戳参数";
            case 20:
                return "Invalid Method 不存在的方法名";
            case 21:
                return "Missing Method 缺少方法名参数";
            case 22:
                return "Missing Version 缺少版本参数";
            case 23:
                return "Invalid Version 非法的版本参数，用户传入的版本号格式错误，必需为数字格式";
            case 24:
                return "Unsupported Version 不支持的版本号，用户传入的版本号没有被提供";
            case 25:
                return "Invalid encoding 编码错误，一般是用户做http请求的时候没有用UTF-8编码请求造成";
            case 26:
                return "IP Black List IP黑名单";
            case 40:
                return "Missing Required Arguments 缺少必选参数 ，API文档中设置为必选的参数是必传的，请仔细核对文档";
            case 41:
                return "Invalid Arguments 参数错误，一般是用户传入参数非法引起的，请仔细检查入参格式、范围是否一一对应";
            default:
                return "unknown";
        }
    }

    public static void init(Context context, boolean reportRegisterId) {
        // Setup runs only when it has not happened yet, the device supports Oppo push, and this is
        // the main process. Otherwise the call has no effect.
        if (!mInitialized && com.coloros.mcssdk.PushManager.isSupportPush(context) && AppUtils.isInMainProcess(context)) {
            mInitialized = true;
            PushCallback callback = new PushCallback() { // from class: com.velbeno.gifshow.push.oppo.OppoPushUtils.1
                @Override
                public final void onRegister(int code, String registerId) {
                    // Zero is success. When reportRegisterId is false, the id is not sent, and the
                    // SDK service is started with code 12290 instead.
                    if (code == 0) {
                        if (reportRegisterId) {
                            PushManager.getInstance().register(PushChannel.OPPO, registerId);
                            return;
                        }
                        try {
                            com.coloros.mcssdk.PushManager oppoPush = com.coloros.mcssdk.PushManager.getInstance();
                            oppoPush.checkAll();
                            oppoPush.startMcsService(12290);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // For example, code 14 logs "Oppo push init failed, errorCode: 14 ,
                        // errorMsg: Invalid App Key ...", so the reason appears next to the
                        // number.
                        Log.e("OppoPushUtils", new StringBuilder("Oppo push init failed, errorCode: ").append(code).append(" , errorMsg: ").append(OppoPushUtils.getErrorMsg(code)).toString());
                    }
                }
            };
            try {
                // The key and secret come from the manifest meta-data entries PUSH_OPPO_APP_KEY
                // and PUSH_OPPO_APP_SECRET. A missing meta-data bundle throws here and ends in the
                // catch below.
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
                com.coloros.mcssdk.PushManager oppoPush = com.coloros.mcssdk.PushManager.getInstance();
                String appKey = metaData.getString("PUSH_OPPO_APP_KEY");
                String appSecret = metaData.getString("PUSH_OPPO_APP_SECRET");
                // The context and support checks repeat the guard above. Their
                // IllegalArgumentException is caught below like any other setup failure.
                if (context == null) {
                    throw new IllegalArgumentException("context is null !");
                } else if (!com.coloros.mcssdk.PushManager.isSupportPush(context)) {
                    throw new IllegalArgumentException("the phone is not support oppo push!");
                } else {
                    oppoPush.mAppKey = appKey;
                    oppoPush.mAppSecret = appSecret;
                    // The SDK singleton is given the application context rather than the caller's
                    // context, so it does not hold on to an activity.
                    oppoPush.mContext = context.getApplicationContext();
                    oppoPush.mPushCallback = callback;
                    oppoPush.startMcsService(12289);
                }
            } catch (Exception e) {
                // Clearing the flag lets a later init() call attempt the whole setup again.
                mInitialized = false;
                e.printStackTrace();
                PushManager.getInstance();
                PushManager.getInstance();
            }
        }
    }
}
