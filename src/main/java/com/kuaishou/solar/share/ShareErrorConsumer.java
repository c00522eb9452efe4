/*
 * Stateless singleton error handler that ignores the error and shows the share-parameter failure
 * toast.
 */
package com.kuaishou.solar.share;

import com.kwai.app.toast.Toasts;

import io.reactivex.functions.Consumer;

final class ShareErrorConsumer implements Consumer {
    static final ShareErrorConsumer instance = new ShareErrorConsumer();

    private ShareErrorConsumer() {

    }

    @Override
    public void accept(Object o) {
        Toasts.info("分享参数获取失败");
    }
}
