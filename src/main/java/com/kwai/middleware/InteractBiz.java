/*
 * Per-sub-business entry point: getInstance returns the dispatcher's instance for a name, and
 * getInteractApi hands back the InteractApi for that same name.
 */
package com.kwai.middleware;

import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.BizDispatcher;

public final class InteractBiz {

    private static BizDispatcher<InteractBiz> dispatcher = new BizDispatcher<InteractBiz>() {

        @Override
        public final InteractBiz create(String subBiz) {
            return new InteractBiz(subBiz);
        }
    };

    private String mSubBiz;

    private InteractBiz(String subBiz) {
        mSubBiz = subBiz;
    }

    public static InteractBiz getInstance(String subBiz) {
        return dispatcher.get(subBiz);
    }

    /**
     * Must run before any InteractApi request, because it installs the one BizClient that all of
     * them share.
     */
    public static void init() {
        InteractApi.setInvoker(new BizClient("Interact", "/rest/zt/interact"));
    }

    public final InteractApi getInteractApi() {
        return InteractApi.forSubBiz(mSubBiz);
    }
}
