/*
 * Shares content to WeChat after checking that the app is installed and recent enough. It zips the
 * title, description, link and thumbnail sources into ShareBundle objects on the io scheduler and
 * sends each one on the main thread. Any failure in the sources or in the send shows a
 * share-parameter toast through ShareErrorConsumer.
 */
package com.kuaishou.solar.wechat;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.kuaishou.solar.share.model.ShareBundle;
import com.kuaishou.solar.share.model.ShareDataSource;
import com.kwai.app.toast.Toasts;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public final class WxShareHelper extends WeChatAuthDispatcher {

    private WxShareHelper(@NonNull FragmentActivity activity) {
        super(activity, 1);
    }


    private boolean isWeChatReady() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        boolean ready = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        // The version check runs only once the app is both installed and reports API support.
        if (ready) {
            // minimum WeChat API level required for sharing
            ready = api.getWXAppSupportAPI() >= 553779201;
        }
        return ready;
    }

    private void shareToWeChat(@WechatShareType int type, ShareDataSource shareBundle) {
        if (!wxApi.isWXAppInstalled()) {
            Toasts.info("未检测到微信");
            return;
        }

        if (!isWeChatReady()) {
            Toasts.info("您的版本不支持");
            return;
        }

        // zip pairs the n-th item of every source, so the number of messages sent equals the item
        // count of the shortest source; one item from each source sends one message.
        Observable.zip(shareBundle.titles(), shareBundle.descriptions(), shareBundle.links(), shareBundle.thumbnails(), (title, description, link, thumb) -> {
            ShareBundle bundle = new ShareBundle();
            bundle.title = title;
            bundle.description = description;
            bundle.link = link;
            bundle.thumb = thumb;
            return bundle;
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(shareResource -> sendShareMessage(type, shareResource.title, shareResource.description, shareResource.link, shareResource.thumb.getAbsolutePath())).subscribe(Functions.emptyConsumer(), ShareErrorConsumer.INSTANCE)
                .isDisposed();
    }

    /**
     * Shows a toast saying the share parameters could not be obtained, and is called from
     * ShareErrorConsumer.
     */
    static final void showShareParamError() throws Exception {
        Toasts.info("分享参数获取失败");
    }
}
