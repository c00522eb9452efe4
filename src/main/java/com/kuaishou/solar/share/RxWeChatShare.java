/*
 * Shares content to WeChat using RxJava. share first checks that WeChat is installed and recent
 * enough. It then maps each share-info item through ShareFlowMapper into a zip of five content
 * streams. The zipped values become a ShareData on an IO thread and reach shareMessage in the base
 * class on the main thread. Any error in that chain ends in one failure toast.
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
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public final class RxWeChatShare extends WeChatShare {
    /**
     * Scene 1 is also passed to initApi as the share type, where it equals TYPE_TIMELINE, so the
     * timeline version check applies to this class.
     */
    public RxWeChatShare(@NonNull FragmentActivity activity) {
        super(activity, 1);
    }

    private boolean isWeChatSupported() {
        boolean supported = false;
        // Uses a new client instead of mWxApi; the result is true only when WeChat is installed,
        // reports API support and its level reaches the same threshold that checkWeChatState uses
        // for timeline sharing.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this.mActivity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI() && wxApi.getWXAppSupportAPI() >= 553779201) {
            supported = true;
        }
        return supported;
    }

    public final void share(ShareContent shareRequest) {
        if (this.mWxApi.isWXAppInstalled()) {
            if (isWeChatSupported()) {
                // concatMap runs one mapped stream at a time, so shares follow the getter's order;
                // the success consumer does nothing because the work happens in doOnNext.
                shareRequest.getShareInfoGetter().concatMap(new ShareFlowMapper(this, shareRequest)).subscribe(Functions.emptyConsumer(), RxWeChatShareErrorConsumer.INSTANCE).isDisposed();
            } else {
                Toasts.info("您的版本不支持");
            }
        } else {
            Toasts.info("未检测到微信");
        }
    }

    private ObservableSource buildShareObservable(ShareContent shareRequest, @ShareType int shareType) throws Exception {
        return Observable.zip(shareRequest.getShareUrl(), shareRequest.getMainTitle(), shareRequest.getSubTitle(), shareRequest.getShareFile(), shareRequest.getShareVideoUrl(), RxWeChatShare::createShareData)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> onShareDataReady(shareType, (ShareData) data));
    }

    static final ShareData createShareData(String shareUrl,
                                           String mainTitle,
                                           String subTitle,
                                           File shareFile, String shareVideoUrl) throws Exception {
        ShareData shareData = new ShareData();
        shareData.shareUrl = shareUrl;
        shareData.mainTitle = mainTitle;
        shareData.subTitle = subTitle;
        shareData.shareFile = shareFile;
        shareData.shareVideoUrl = shareVideoUrl;
        return shareData;
    }

    final void onShareDataReady(@ShareType int shareType, ShareData shareData) throws Exception {
        // A null shareFile throws here, and inside doOnNext that becomes a stream error that ends
        // in onShareParamsError.
        shareMessage(shareType, shareData.mainTitle, shareData.subTitle, shareData.shareUrl, shareData.shareVideoUrl, shareData.shareFile.getAbsolutePath());
    }

    static final void onShareParamsError() throws Exception {
        Toasts.info("分享参数获取失败");
    }
}
