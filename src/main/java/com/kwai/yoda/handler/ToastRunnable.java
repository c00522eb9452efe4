package com.kwai.yoda.handler;

import com.kwai.yoda.model.ToastParams;
import com.kwai.yoda.util.JsonUtils;

/**
 * Checks the view, its manager provider and its view component manager at run time, since the view
 * may have changed state after posting. It then parses the JSON into ToastParams on the UI thread
 * and passes it to showToast.
 */
final class ToastRunnable implements Runnable {
    private final ToastApi owner;
    private final String json;

    ToastRunnable(ToastApi owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        if(owner.webView != null && owner.webView.getManagerProvider() != null
            && owner.webView.getManagerProvider().getViewComponentManager() != null) {
            ToastParams toastParam = JsonUtils.fromJson(json, ToastParams.class);
            owner.webView.getManagerProvider().getViewComponentManager().showToast(toastParam);
        }
    }
}
