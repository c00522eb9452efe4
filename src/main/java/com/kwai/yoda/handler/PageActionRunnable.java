/*
 * Runs on the UI thread and performs "backOrClose" through the view's page action manager. It does
 * nothing when the view or the manager is null. The stored json is not read.
 */
package com.kwai.yoda.handler;

final class PageActionRunnable implements Runnable {
    private final PageActionApi owner;
    private final String json;

    PageActionRunnable(PageActionApi owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        if(owner.webView != null && owner.webView.getManagerProvider().getPageActionManager() != null) {
            owner.webView.getManagerProvider().getPageActionManager().performAction("backOrClose");
        }
    }
}
