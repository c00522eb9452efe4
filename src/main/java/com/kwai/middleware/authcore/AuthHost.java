/*
 * Supplies the service name, which is joined with a platform id to form the login type, and the
 * application context.
 */
package com.kwai.middleware.authcore;

import android.content.Context;
import android.support.annotation.NonNull;

public interface AuthHost {

    /**
     * 服务名，与平台 id 拼接后作为登录类型
     *
     * @return 服务名
     */
    @NonNull
    String getServiceName();

    @NonNull
    Context getApplicationContext();

}
