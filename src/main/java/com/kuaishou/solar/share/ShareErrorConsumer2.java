package com.kuaishou.solar.share;

import io.reactivex.functions.Consumer;

/**
 * Every error shows the same toast, and the throwable itself is dropped.
 */
final class ShareErrorConsumer2 implements Consumer<Object> {
    static final ShareErrorConsumer2 INSTANCE = new ShareErrorConsumer2();

    private ShareErrorConsumer2() {
    }

    @Override
    public final void accept(Object t) throws Exception {
        RxWeChatShare.onShareParamsError();
    }
}
