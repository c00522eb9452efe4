/*
 * Callback whose no-op hooks report a finished download's byte total or a typed failure.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.logger.ResultType;

/**
 * 混合包下载回调类
 */
public class HybridDownloadCallback {

    /**
     * Package-private, so only code in this package can instantiate or subclass it.
     */
    HybridDownloadCallback() {
    }

    public void onFinish(long totalBytes) {
    }

    public void onFailure(ResultType type, String errorMsg) {
    }
}
