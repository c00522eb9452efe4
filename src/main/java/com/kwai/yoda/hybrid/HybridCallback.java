/*
 * Default download result callback: subclasses in this package override onFinish to get the file
 * size, or onFailure to get the result type and message.
 */
package com.kwai.yoda.hybrid;

import com.kwai.yoda.logger.ResultType;

public class HybridCallback {
    HybridCallback() {
    }

    public void onFinish(long fileSize) {
    }

    public void onFailure(ResultType resultType, String errorContent) {
    }
}
