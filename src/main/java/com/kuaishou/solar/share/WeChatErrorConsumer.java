/*
 * Stateless singleton error handler for WeChat shares; it ignores the error and delegates to
 * WeChatShareHelper's parameter-failure toast.
 */
package com.kuaishou.solar.share;

import io.reactivex.functions.Consumer;

final class WeChatErrorConsumer implements Consumer {

    static final WeChatErrorConsumer instance = new WeChatErrorConsumer();
    private WeChatErrorConsumer() {

    }

    @Override
    public void accept(Object o) throws Exception {
        WeChatShareHelper.logShareParamError();
    }
}
