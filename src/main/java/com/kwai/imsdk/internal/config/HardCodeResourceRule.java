/*
 * Fills a ResourceRule with fixed download URL templates, all built on the host returned by
 * ResourceApi.getHost(), which is read once per construction.
 */
package com.kwai.imsdk.internal.config;

import com.kwai.imsdk.internal.util.ResourceApi;

public class HardCodeResourceRule extends ResourceRule {

    public HardCodeResourceRule() {
        String host = ResourceApi.getHost();
        mUrl = host + "/rest/v2/app/download?resourceId={RESOURCE_ID}";
        // getUrl appends this to mUrl when a scaled, non-webp URL is asked for.
        mScalePart = "&w={w}&h={h}";
        mWebpUrl = host + "/rest/v2/app/download?resourceId={RESOURCE_ID}&webp=true";
        mWebpScaleUrl = host + "/rest/v2/app/download?resourceId={RESOURCE_ID}&w={w}&h={h}&webp=true";
    }
}
