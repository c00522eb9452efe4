/*
 * Sends messages to WeChat and routes each reply back to the instance that sent it. The
 * constructor creates and checks an API client for one scene. shareMessage builds a media message,
 * tags it with a transaction id, registers a WeChatLoginResultListener under that id and sends it.
 * onResponse later removes the entry for the reply's id and hands a LoginResult to the listener.
 * The static callback map is shared by all instances and guarded by the class lock of the
 * synchronized static methods.
 */
package com.kuaishou.solar.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.solar.login.callback.LoginListener;
import com.kuaishou.solar.login.callback.LoginResult;
import com.kuaishou.solar.share2.ShareConstants;
import com.kwai.app.toast.Toasts;
import com.kwai.app.rx.utils.RxBus;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velbeno.solar.event.ShareEvent;
import com.velbeno.utility.StringUtils4;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WeChatShare {
    protected FragmentActivity mActivity;
    /**
     * Assigned inside initApi before its checks run, so after a failed check it still holds the
     * client, now unregistered, rather than null.
     */
    protected IWXAPI mWxApi;
    /**
     * Sent as req.scene with every message, whatever the share type, and also passed to initApi as
     * the share type.
     */
    private int mWxScene;
    /**
     * Keyed by transaction id; registering an equal id again replaces the earlier listener.
     */
    private static final Map<String, CallbackHolder> sCallbacks = new HashMap();

    public WeChatShare(@NonNull FragmentActivity activity, int scene) {
        this.mActivity = activity;
        this.mWxScene = scene;
        // A failed check is only logged; construction still succeeds.
        try {
            this.mWxApi = initApi(this.mActivity, this.mWxScene);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isWeChatInstalled(Context context) {
        boolean installed = false;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        if (wxApi.isWXAppInstalled()) {
            installed = true;
        }
        return installed;
    }

    public static synchronized void registerCallback(String transaction, LoginListener listener) {
        sCallbacks.put(transaction, new CallbackHolder(listener));
    }

    public static synchronized void removeCallback(String transaction) {
        sCallbacks.remove(transaction);
    }

    /**
     * Each id is answered at most once because remove takes the holder out, so repeated, unknown
     * or null transactions are ignored. success is true only for ERR_OK, and cancelled only for
     * ERR_USER_CANCEL. The listener runs while the class lock is held.
     */
    public static synchronized void onResponse(BaseResp resp) {
        if (resp.transaction != null) {
            CallbackHolder holder = sCallbacks.remove(resp.transaction);
            if (holder != null) {
                LoginListener listener = holder.listener;
                holder.listener = null;
                LoginResult result = new LoginResult();
                result.success = resp.errCode == BaseResp.ErrCode.ERR_OK;
                result.cancelled = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL;
                result.mErrorCode = resp.errCode;
                result.mErrorMessage = resp.errStr;
                result.response = resp;
                listener.onResult(result);
            }
        }
    }

    /**
     * The checks run in a fixed order: installed, API support, timeline version, then
     * registration. registerApp is reached only after all earlier checks pass.
     */
    private static void checkWeChatState(Context context, int shareType, IWXAPI api) throws IOException {
        if (!api.isWXAppInstalled()) {
            throw new IOException(context.getString(R.string.wechat_not_installed));
        } else if (!api.isWXAppSupportAPI()) {
            throw new IOException(context.getString(R.string.wechat_version_not_support));
        } else if (shareType == ShareType.TYPE_TIMELINE && api.getWXAppSupportAPI() < 553779201) {
            // the installed WeChat is too old to share to the timeline
            throw new IOException(context.getString(R.string.wechat_can_not_share_to_timeline));
        } else if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
            throw new IOException(context.getString(R.string.wechat_app_register_failed));
        }
    }

    /**
     * The api is unregistered only when a check fails.
     */
    private IWXAPI initApi(Context context, int shareType) throws IOException {
        this.mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        try {
            checkWeChatState(context, shareType, this.mWxApi);
        } catch (IOException e) {
            try {
                // Errors from unregistering are swallowed, so the rethrown exception is always the
                // failed check.
                this.mWxApi.unregisterApp();
            } catch (Throwable ignored) {
            }
            throw e;
        }
        return this.mWxApi;
    }

    /**
     * Building happens before registration. An exception there, such as a null bitmap from an
     * unreadable file for TYPE_IMAGE, is logged, and nothing is registered or sent.
     */
    protected final void shareMessage(@ShareType int type, String mainTitle, String subTitle, String shareUrl, String shareVideoUrl, String filePath) {
        try {
            WXMediaMessage msg = buildMessage(type, mainTitle, subTitle, shareUrl, shareVideoUrl, filePath);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(type);
            req.message = msg;
            req.scene = this.mWxScene;
            // Registered before sendReq so the response always finds its listener. If sendReq
            // fails or throws, the entry is removed again.
            registerCallback(req.transaction, new WeChatLoginResultListener(this));
            boolean sent = false;
            try {
                sent = this.mWxApi.sendReq(req);
            } finally {
                if (!sent) {
                    removeCallback(req.transaction);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchResult(LoginResult result) {
        ShareEvent event = new ShareEvent();
        if (this instanceof WeChatShareHelper) {
            event.setShareChannel(ShareEvent.TARGET_WECHAT);
        } else {
            event.setShareChannel(ShareEvent.TARGET_TIMELINE);
        }
        if (result.success) {
            Toasts.infoRes(R.string.share_success);
            event.setResultCode(ShareEvent.RESULT_SUCCESS);
        } else {
            Toasts.infoRes(R.string.wechat_share_failed);
            event.setResultCode(ShareEvent.RESULT_FAILURE);
        }
        RxBus.INSTANCE.post(event);
    }

    /**
     * Title and description are set for every type. Only the webpage, music and image types attach
     * a media object; any other type leaves mediaObject null.
     */
    private WXMediaMessage buildMessage(@ShareType int type, String mainTitle, String subTitle, String shareUrl, String shareVideoUrl, String filePath) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = mainTitle;
        msg.description = subTitle;
        WXMediaMessage.IMediaObject media = null;
        if (type == ShareType.TYPE_WEBPAGE) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            media = webpageObject;
            webpageObject.webpageUrl = shareUrl;
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            msg.setThumbImage(bmp);
        } else if (type == ShareType.TYPE_MUSIC) {
            // A music share becomes a webpage link when the sender is a WeChatShareHelper or
            // shareVideoUrl is empty. Otherwise shareUrl is the music page and shareVideoUrl the
            // data URL.
            if (this instanceof WeChatShareHelper) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                media = webpageObject;
                webpageObject.webpageUrl = shareUrl;
            } else if (StringUtils4.isEmpty(shareVideoUrl)) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                media = webpageObject;
                webpageObject.webpageUrl = shareUrl;
            } else {
                WXMusicObject musicObject = new WXMusicObject();
                media = musicObject;
                musicObject.musicUrl = shareUrl;
                musicObject.musicDataUrl = shareVideoUrl;
            }
            msg.setThumbImage(BitmapFactory.decodeFile(filePath));
        } else if (type == ShareType.TYPE_IMAGE) {
            WXImageObject imageObject = new WXImageObject();
            media = imageObject;
            imageObject.imagePath = filePath;
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            // createScaledBitmap can return the source itself when it already has the thumbnail
            // size, so the full bitmap is recycled only when a new one was made.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, ShareConstants.thumbWidth, ShareConstants.thumbHeight, true);
            if (!(bmp == thumbBmp || bmp.isRecycled())) {
                bmp.recycle();
            }
            msg.setThumbImage(thumbBmp);
        }
        msg.mediaObject = media;
        return msg;
    }

    /**
     * Type prefix plus the current milliseconds: TYPE_WEBPAGE at 1234 gives "webpage1234", and
     * other types get just "1234". Two shares of one type in the same millisecond get equal ids.
     */
    private static String buildTransaction(@ShareType int type) {
        if (type == ShareType.TYPE_WEBPAGE) {
            return "webpage" + System.currentTimeMillis();
        }
        if (type == ShareType.TYPE_MUSIC) {
            return "music" + System.currentTimeMillis();
        }
        if (type == ShareType.TYPE_IMAGE) {
            return "img" + System.currentTimeMillis();
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Wraps the listener stored in the callback map; onResponse clears this field after taking the
     * listener out.
     */
    public static final class CallbackHolder {
        LoginListener listener;

        public CallbackHolder(LoginListener listener) {
            this.listener = listener;
        }

    }

    public interface ShareCallback {
        void onShareStart();

        void onShareSuccess();

        void onShareFailed();
    }
}
