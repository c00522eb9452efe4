/*
 * Turns the WeChat reply to one transaction into a toast and a ShareEvent posted on RxBus.
 */
package com.kuaishou.solar.share;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.solar.login.callback.LoginListener;
import com.kuaishou.solar.login.callback.LoginResult;
import com.kwai.app.toast.Toasts;
import com.kwai.app.rx.utils.RxBus;
import com.velbeno.solar.event.ShareEvent;

final class WeChatLoginResultListener implements LoginListener {
    private final WeChatShare owner;

    WeChatLoginResultListener(WeChatShare owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(LoginResult result) {
        ShareEvent event = new ShareEvent();
        // RxWeChatShare and WeChatShare implement no interfaces, so an RxWeChatShare owner is
        // never a WeChatShareHelper and always reports TARGET_TIMELINE.
        if (owner instanceof WeChatShareHelper) {
            event.setShareChannel(ShareEvent.TARGET_WECHAT);
        } else {
            event.setShareChannel(ShareEvent.TARGET_TIMELINE);
        }
        // A user cancel leaves success false, so it is reported as a failure.
        if (result.success) {
            Toasts.infoRes(R.string.share_success);
            event.setResultCode(ShareEvent.RESULT_SUCCESS);
        } else {
            Toasts.infoRes(R.string.wechat_share_failed);
            event.setResultCode(ShareEvent.RESULT_FAILURE);
        }
        RxBus.INSTANCE.post(event);
    }
}
