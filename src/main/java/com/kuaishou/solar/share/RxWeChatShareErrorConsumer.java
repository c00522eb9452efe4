/*
 * Singleton error handler for the share stream: it ignores the error it receives and only shows
 * the parameter-failure toast.
 */
package com.kuaishou.solar.share;

import io.reactivex.functions.Consumer;

final class RxWeChatShareErrorConsumer implements Consumer<Object> {
    static final RxWeChatShareErrorConsumer INSTANCE = new RxWeChatShareErrorConsumer();

    private RxWeChatShareErrorConsumer() {
    }

    @Override
    public final void accept(Object t) throws Exception {
        RxWeChatShare.onShareParamsError();
    }
}
