package com.kwai.imsdk.internal.request;

/**
 * Base for requests that carry an optional sub-biz, which stays null until set.
 */
public abstract class BizRequest {
    private String subBiz;

    //sub-biz for this request, default: null
    public final String getSubBiz() {
        return subBiz;
    }

    public final BizRequest setSubBiz(String subBiz) {
        this.subBiz = subBiz;
        return this;
    }
}
