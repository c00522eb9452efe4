/*
 * Maps each share-info item to a fresh inner Observable that gathers link, titles and image file
 * for one QQ share and then triggers it. The incoming item is ignored; the helper's content and
 * the fixed type and target decide what is shared.
 */
package com.kuaishou.solar.share;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

final class QqShareMapper implements Function {

    private final QqShareHelper helper;
    private final int shareType;
    private final boolean toQzone;

    QqShareMapper(QqShareHelper helper, int shareType, boolean toQzone) {
        this.helper = helper;
        this.shareType = shareType;
        this.toQzone = toQzone;
    }

    @Override
    public Object apply(Object t) {
        // zip emits once per full set of values, so an empty source yields nothing and no share;
        // loading runs on the io scheduler and the share call on the main thread.
        return Observable.zip(
                helper.content.getShareUrl(),
                helper.content.getMainTitle(),
                helper.content.getSubTitle(),
                helper.content.getShareFile(),
                ShareContentZipper.instance
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new QqShareConsumer(helper, shareType, toQzone));
    }
}
