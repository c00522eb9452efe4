/*
 * Passes the whole JSON string, unparsed, to the title bar manager as the title. It does not
 * null-check the view, because TitleBarApi posts it only when the view is non-null.
 */
package com.kwai.yoda.handler;

final class TitleBarRunnable implements Runnable {
    private final TitleBarApi owner;
    private final String json;

    TitleBarRunnable(TitleBarApi owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        if(owner.webView.getManagerProvider().getTitleBarManager() != null) {
            owner.webView.getManagerProvider().getTitleBarManager().setTitle(json);
        }
    }
}
