/*
 * Maps each share-info item to one share: apply ignores the item, zips the request's five content
 * streams into a ShareData and passes it to onShareDataReady on the main thread.
 */
package com.kuaishou.solar.share;

import com.kuaishou.solar.share.content.ShareContent;
import com.kuaishou.solar.share.content.ShareData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

final class ShareFlowMapper implements Function {
    private final RxWeChatShare owner;
    private final ShareContent shareRequest;
    private final int shareType;

    ShareFlowMapper(RxWeChatShare owner, ShareContent shareRequest) {
        this.owner = owner;
        this.shareRequest = shareRequest;
        // Set only here, so every share started through RxWeChatShare.share sends a webpage
        // message.
        this.shareType = ShareType.TYPE_WEBPAGE;
    }

    @Override
    public final Object apply(Object t) {
        // zip emits only once every source has a value, so an empty source means nothing is
        // shared.
        return Observable.zip(shareRequest.getShareUrl(), shareRequest.getMainTitle(), shareRequest.getSubTitle(), shareRequest.getShareFile(), shareRequest.getShareVideoUrl(), RxWeChatShare::createShareData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(data -> owner.onShareDataReady(shareType, (ShareData) data));
    }
}
