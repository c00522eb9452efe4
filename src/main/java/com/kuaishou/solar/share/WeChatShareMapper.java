/*
 * Maps each share-info item to an inner Observable that loads link, titles, file and video link
 * from the content and, on the main thread, sends one WeChat share through the helper. The item
 * itself is ignored.
 */
package com.kuaishou.solar.share;

import com.kuaishou.solar.share.content.ShareContent;
import com.kuaishou.solar.share.content.ShareData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

final class WeChatShareMapper implements Function {
    private final ShareContent content;
    private final int shareType;
    private final WeChatShareHelper helper;

    WeChatShareMapper(WeChatShareHelper helper, ShareContent content) {
        this.helper = helper;
        this.content = content;
        // The type is fixed to webpage for every share made by this mapper.
        this.shareType = ShareType.TYPE_WEBPAGE;
    }

    @Override
    public Object apply(Object t) {
        // If any of the five sources completes empty, zip emits nothing and no share is sent.
        return Observable.zip(content.getShareUrl(),
                content.getMainTitle(),
                content.getSubTitle(),
                content.getShareFile(),
                content.getShareVideoUrl(),
                WeChatShareHelper::buildShareContent)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(shareData -> helper.shareWithContent(shareType, (ShareData) shareData));
    }
}
