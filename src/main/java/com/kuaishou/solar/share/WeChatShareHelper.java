/*
 * Starts WeChat shares for an activity, building on WeChatShare for the API handle and the
 * message-sending call. shareToWeChat checks that WeChat is installed and supports the API, then
 * subscribes to the content's info stream. Each item is mapped by WeChatShareMapper to a zip of
 * link, titles, file and video link that ends in shareWithContent. Successful items are ignored
 * and any error shows the parameter-failure toast; unlike the QQ path, no activity-result listener
 * is registered.
 */
package com.kuaishou.solar.share;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.kuaishou.solar.share.content.ShareContent;
import com.kuaishou.solar.share.content.ShareData;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.io.File;

/**
 * 微信分享
 */

public final class WeChatShareHelper extends WeChatShare {

    public WeChatShareHelper(@NonNull FragmentActivity activity) {
        super(activity, 0);
    }

    private boolean isWeChatSupported() {
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        return weChatApi.isWXAppInstalled() && weChatApi.isWXAppSupportAPI();
    }

    public final void shareToWeChat(ShareContent content) {
        // Two checks run: mWxApi from the superclass must see WeChat installed, then a freshly
        // created API must see it both installed and supporting the API.
        if (mWxApi.isWXAppInstalled()) {
            IWXAPI weChatApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            if (weChatApi.isWXAppInstalled() && weChatApi.isWXAppSupportAPI()) {
                // Each info item triggers one webpage share, in order; the subscription is not
                // kept.
                content
                        .getShareInfoGetter()
                        .concatMap(new WeChatShareMapper(this, content))
                        .subscribe(Functions.emptyConsumer(), WeChatErrorConsumer.instance)
                        .isDisposed();
            } else {
                Toasts.info("您的版本不支持");
            }
        } else {
            Toasts.info("未检测到微信");
        }
    }

    private ObservableSource prepareShareFlow(ShareContent shareContent,
                                @ShareType int shareType) throws Exception {
        return Observable.zip(shareContent.getShareUrl(),
                shareContent.getMainTitle(),
                shareContent.getSubTitle(),
                shareContent.getShareFile(),
                shareContent.getShareVideoUrl(),
                WeChatShareHelper::buildShareContent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext( shareData -> shareWithContent(shareType,  (ShareData) shareData));
    }

    /**
     * Used as the zip combiner by WeChatShareMapper, so the parameter order must match the order
     * of the zipped sources.
     */
    static final ShareData buildShareContent(String shareUrl, String mainTitle, String subTitle, File shareFile, String videoUrl)
            throws Exception {
        ShareData shareData = new ShareData();
        shareData.shareUrl = shareUrl;
        shareData.mainTitle = mainTitle;
        shareData.subTitle = subTitle;
        shareData.shareFile = shareFile;
        shareData.shareVideoUrl = videoUrl;
        return shareData;
    }

    final void shareWithContent(@ShareType int shareType,  ShareData shareData)
            throws Exception {
        // shareFile must be non-null because its absolute path is read unconditionally before
        // shareMessage runs.
        shareMessage(shareType,
                shareData.mainTitle,
                shareData.subTitle,
                shareData.shareUrl,
                shareData.shareVideoUrl,
                shareData.shareFile.getAbsolutePath());
    }


    /**
     * Called by WeChatErrorConsumer whenever the WeChat share stream fails.
     */
    final static void logShareParamError() throws Exception {
        Toasts.info("分享参数获取失败");
    }
}
