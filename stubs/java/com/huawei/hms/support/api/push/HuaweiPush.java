// Stand-in for the Huawei HMS push SDK (a device service that is not on this machine); called members only.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

public final class HuaweiPush {
    public static final Api<Object> PUSH_API = new Api<>("HuaweiPush.API");
    public static final HuaweiPushApiImpl HuaweiPushApi = new HuaweiPushApiImpl();

    private HuaweiPush() {
    }

    public static final class HuaweiPushApiImpl {
        /** No service to ask: the answer is HMS's "client not connected" code. */
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(new TokenResp(907135003)));
        }

        public void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
        }
    }
}
