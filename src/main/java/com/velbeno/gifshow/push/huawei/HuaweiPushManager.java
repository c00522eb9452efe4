/*
 * Connects an HMS API client with the push API and then asks it for a push token asynchronously.
 * register builds the client, keeps it in the static sClient and starts connecting; the
 * onConnected callback calls getTokenAsyn, which needs that connected client. If the client has
 * dropped by then, getTokenAsyn reconnects instead, and the next onConnected asks again. The token
 * callback only reads the return code, and getErrorMsg turns a nonzero code into text. unregister
 * disconnects whatever client sClient still holds.
 */
package com.velbeno.gifshow.push.huawei;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.google.gson.Gson;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;

/**
 * Holds only static members, so every caller shares one client through sClient.
 */
public final class HuaweiPushManager {
    static final String EXTRA_RESULT = "intent.extra.RESULT";
    static final int REQUEST_HMS_RESOLVE_ERROR = 579;
    /**
     * addReconnectFragment looks up this tag, so at most one such fragment is attached per
     * activity.
     */
    private static final String TAG_RECONNECT_FRAFMENT = "tag_huawei_push_reconnect";
    /**
     * Stays null until register runs; getTokenAsyn uses it without a null check, so register must
     * come first.
     */
    static HuaweiApiClient sClient;

    /**
     * Each call builds a new client and overwrites sClient; connect only starts the connection,
     * and the result comes back through the callbacks below.
     */
    public static void register(final Activity activity) {
        sClient = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        PushManager.getInstance();
                        // The token can only be requested on a connected client, so the request is
                        // made from here rather than from register.
                        HuaweiPushManager.getTokenAsyn();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        PushManager.getInstance();
                    }
                })
                .addOnConnectionFailedListener(result -> {
                    PushManager.getInstance();
                    PushManager.getInstance();
                    PushChannel channel = PushChannel.HUAWEI;
                    new Exception("huawei push onConnectionFailed: " + result.getErrorCode());
                    PushManager.getInstance().getPushLogger().reportError();
                })
                .build();
        // Runs after sClient is assigned, so the callbacks that read sClient see this client.
        sClient.connect();
    }

    /**
     * Finds an existing fragment by tag before adding one, so repeated calls attach only a single
     * instance.
     */
    private static void addReconnectFragment(final Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG_RECONNECT_FRAFMENT);
        if (fragment == null) {
            fragment = new HuaweiConnectFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fm.beginTransaction().add(fragment, TAG_RECONNECT_FRAFMENT).commitAllowingStateLoss();
            // Runs the add right away, so a later findFragmentByTag in the same call sees the new
            // fragment.
            fm.executePendingTransactions();
        }
    }

    /**
     * When disconnected, this call only reconnects and requests nothing; the request is made
     * later, when onConnected calls back into this method.
     */
    private static void getTokenAsyn() {
        if (!sClient.isConnected()) {
            PushManager.getInstance();
            sClient.connect();
        } else {
            PushManager.getInstance();
            // getToken returns a PendingResult, so the callback below runs after this method has
            // returned.
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(sClient);
            tokenResult.setResultCallback(result -> {
                // Stays -1 when the result or its token response is null, so a missing response
                // counts as a failure; getErrorMsg(-1) then returns "unknown" because -1 has no
                // case.
                int retCode = -1;
                String json = new Gson().toJson(result);
                StringBuilder sb = new StringBuilder();
                sb.append("huawei push setResultCallback: ");
                sb.append(json);
                if (result != null && result.getTokenRes() != null) {
                    retCode = result.getTokenRes().getRetCode();
                }
                // Only 0 counts as success; any other code builds an error line with its mapped
                // message.
                if (retCode != 0) {
                    StringBuilder errorLog = new StringBuilder();
                    errorLog.append("huawei push setResultCallback: errorCode: ");
                    errorLog.append(retCode);
                    errorLog.append("errorMsg: ");
                    errorLog.append(getErrorMsg(retCode));
                }
            });
        }
    }

    /**
     * The null check covers a call made before register; sClient still points at the disconnected
     * client afterwards.
     */
    public static void unregister() {
        if (sClient != null) {
            sClient.disconnect();
        }
    }

    /**
     * Maps HMS return codes to fixed messages; some codes share a text, such as -1003 and -1002,
     * and any code without a case, such as 4, gets "unknown".
     */
    private static String getErrorMsg(int code) {
        switch (code) {
            case -1007:
                return "HMS连接超时";
            case -1006:
                return "重复调用接口";
            case -1005:
                return "onActivityResult非OK，可能是用户取消了调用";
            case -1004:
                return "Activity拉起异常, 检查activity是否注册。";
            case -1003:
                return "HMSSDK返回异常";
            case -1002:
                return "HMSSDK返回异常";
            case -1001:
                return "接口调用过程中需要使用activity提示用户，但是没有获取到activity";
            case -1000:
                return "没有成功调用HMSAgent的init方法, 在application的onCreate方法里面初始化HMSagent，详细内容请参见“客户端开发指南 > 3.1 调用init接口”。";
            case 0:
                return "成功";
            case 1:
                return "设备上未安装华为移动服务";
            case 2:
                return "设备上安装的华为移动服务需要升级";
            case 3:
                return "设备上的华为移动服务已经不可用 说明华为移动服务被禁用了，请到设备系统设置中启用。";
            case 6:
                return "aidl绑定失败";
            case 8:
                return "发生内部错误 内部接口出现异常，请联系华为方支持人员。";
            case 9:
                return "设备上安装的华为移动服务不是真实的 设备上安装的华为移动服务应用有伪造嫌疑，请确认华为移动服务应用来源是否正确。";
            case 10:
                return "aidl连接成功但是获取不到aidl句柄，一般是开发配置错误导致";
            case 13:
                return "取消 华为移动服务版本过低时，弹出升级对话框，此时用户取消了升级。";
            case 14:
                return "超时 华为移动服务版本过低时，弹出升级引导，在下载升级包时超时了。";
            case 21:
                return "设备因太老而不支持 设备版本太低，HMS支持的android最低版本为Android4.0.3。";
            case 6002:
                return "应用的鉴权信息不存在";
            case 6003:
                return "证书指纹校验：证书指纹错误 \n1、检查是否在华为开发者联盟上配置了正确的证书指纹。登录开发者联盟，点击“会员中心”，在“我的产品”点击需要检查证书指纹应用的服务，在“产品服务列表”界面检查“SHA256证书指纹”配置的信息是否和获取的指纹证书一致，如果不一致请修改，修改后请清理华为移动服务缓存。 \n2、如果检查都正确，请联系华为方支持人员。";
            case 6004:
                return "接口鉴权：权限不存在，未在联盟上申请 请检查当前应用是否在华为开发者联盟创建并申请相关服务。如果检查都正确，请联系华为方支持人员。";
            case 6005:
                return "接口鉴权：未授权 请检查当前应用是否在华为开发者联盟创建并申请相关服务。如果检查都正确，请联系华为方支持人员。";
            case 6006:
                return "接口鉴权：授权过期";
            case 907135000:
                return "传入的参数错误 请检查相关的配置信息是否正确。比如：manifest文件中的appid；是否使用证书签名等。";
            case 907135001:
                return "内部错误，表示内部出现异常且无法恢复 内部接口出现异常，请联系华为方支持人员。";
            case 907135002:
                return "服务不存在，调用的接口不存在 请检查构建HUAWEIApiClient时设置的API是否正确。";
            case 907135003:
                return "ApiClient对象无效";
            case 907135004:
                return "调用AIDL超时 此错误码只出现在开发者直接调用await接口时，请尝试将超时时间参数加大。如果觉得已经影响业务，请联系华为方支持人员。";
            case 907135005:
                return "当前区域不支持此业务 区域不支持此业务。";
            case 907135006:
                return "AIDL连接session无效 如果觉得已经影响业务，请联系华为方支持人员。";
            case 907135700:
                return "调用网关查询应用scope失败 请检查当前应用是否在华为开发者联盟创建并申请相关服务。如果检查都正确，请联系华为方支持人员。";
            case 907135701:
                return "OpenGW没有配置scope 请检查当前应用是否在华为开发者联盟创建并申请相关服务。如果检查都正确，请联系华为方支持人员。";
            case 907135702:
                return "OpenGW没有配置指纹证书 1、请检查手机网络是否可以正常访问互联网。 \n2、检查是否在华为开发者联盟上配置了正确的证书指纹。登录开发者联盟，点击“会员中心”，在“我的产品”点击需要检查证书指纹应用的服务，在“产品服务列表”界面检查“SHA256证书指纹” 配置的信息是否和获取的指纹证书一致，如果不一致请修改。\n3、如果检查都正确，请联系华为方支持人员。";
            case 907135703:
                return "OpenGW没有配置Permission 请检查当前应用是否在华为开发者联盟创建并申请相关服务。如果检查都正确，请联系华为方支持人员。";
            default:
                return "unknown";
        }
    }
}
