/*
 * Sends interaction requests for an object id through a shared BizClient, with one InteractApi per
 * sub-business name. Instances come from the static dispatcher, whose create builds one for the
 * given name. The static invoker is installed by setInvoker, which InteractBiz.init calls, and it
 * must be set before addInteract or removeInteract runs, since both call getSubBiz on it. The two
 * methods build the same request and differ only in path.
 */
package com.kwai.middleware;

import com.kwai.middleware.azeroth.device.Callback;
import com.kwai.middleware.azeroth.network.EmptyResponse;
import com.kwai.middleware.bizbase.BizClient;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.bizbase.Preconditions2;

import java.util.HashMap;
import java.util.Map;

public final class InteractApi {

    /**
     * Shared by every instance; null until setInvoker runs.
     */
    private static BizClient invoker;
    private static BizDispatcher<InteractApi> dispatcher = new BizDispatcher<InteractApi>() {

        @Override
        public final InteractApi create(String subBiz) {
            return new InteractApi(subBiz);
        }
    };
    private String mSubBiz;

    private InteractApi(String subBiz) {
        mSubBiz = subBiz;
    }

    static void setInvoker(BizClient invoker) {
        InteractApi.invoker = invoker;
    }

    public static InteractApi forSubBiz(String subBiz) {
        return dispatcher.get(subBiz);
    }

    public final void addInteract(String objectId, Callback<EmptyResponse> callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> extraContext = new HashMap<>();
        final Map<String, String> parameters = new HashMap<>();

        Preconditions2.checkNotNull(objectId);
        Preconditions2.checkNotNull(1);
        Preconditions2.checkNotNull(1);

        // String.valueOf(1) yields "1", so interactType and objectType are always "1" and only
        // objectId varies between calls.
        parameters.put("interactType", String.valueOf(1));
        parameters.put("objectType", String.valueOf(1));
        parameters.put("objectId", objectId);
        // extraContext always holds BizClient.toJson(null) under ztExtraContext.
        extraContext.put("ztExtraContext", BizClient.toJson(null));

        // Passes the method, path, an empty params map, extraContext, the body parameters,
        // EmptyResponse.class and the callback; if invoker is still null, this line throws
        // NullPointerException.
        this.invoker.getSubBiz(this.mSubBiz).request("POST",
                "/add",
                params,
                extraContext,
                parameters,
                EmptyResponse.class,
                callback);
    }

    public final void removeInteract(String objectId, Callback<EmptyResponse> callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> extraContext = new HashMap<>();
        final Map<String, String> parameters = new HashMap<>();

        Preconditions2.checkNotNull(objectId);
        Preconditions2.checkNotNull(1);
        Preconditions2.checkNotNull(1);

        parameters.put("interactType", String.valueOf(1));
        parameters.put("objectType", String.valueOf(1));
        parameters.put("objectId", objectId);
        extraContext.put("ztExtraContext", BizClient.toJson(null));

        this.invoker.getSubBiz(this.mSubBiz).request("POST",
                "/delete",
                params,
                extraContext,
                parameters,
                EmptyResponse.class,
                callback);
    }
}
