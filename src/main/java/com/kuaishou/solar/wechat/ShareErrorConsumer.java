/*
 * Shared Rx error consumer that ignores the throwable and shows WxShareHelper's share-parameter
 * failure toast.
 */
package com.kuaishou.solar.wechat;

import io.reactivex.functions.Consumer;

final class ShareErrorConsumer implements Consumer {

    static final Consumer INSTANCE = new ShareErrorConsumer();

    private ShareErrorConsumer() {
    }

    @Override
    public final void accept(Object o) throws Exception {
        WxShareHelper.showShareParamError();
    }
}
