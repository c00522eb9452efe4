/*
 * Runnable that, when run, loads the client's bridgeUrl into the client's web view through
 * LOAD_JS_URL_FORMAT, and does nothing when that URL is empty.
 */
package com.kwai.yoda.bridge;

import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.yoda.util.FileUtils2;

final class BridgeLoadTask implements Runnable {

    private final YodaWebChromeClient client;

    BridgeLoadTask(YodaWebChromeClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (!StringUtils2.isEmpty(client.bridgeUrl)) {
            client.webView.loadUrl(FileUtils2.format(BridgeConstants.LOAD_JS_URL_FORMAT, client.bridgeUrl));
        }
    }
}
