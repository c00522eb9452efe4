package com.kwai.middleware.authcore;

import android.text.TextUtils;

import com.kwai.middleware.authcore.common.AuthFailedException;
import com.kwai.middleware.authcore.internal.AuthCallback;
import com.kwai.middleware.authcore.internal.AuthResponse;
import com.kwai.middleware.login.core.LoginCallback;
import com.kwai.middleware.login.core.LoginManager;
import com.kwai.middleware.login.model.LoginInfo;

/**
 * 将平台认证结果转为登录请求
 */
public final class PlatformAuthCallback implements AuthCallback {

    final AuthManager manager;
    final AuthPlatform platform;

    public PlatformAuthCallback(AuthManager manager, AuthPlatform platform) {
        this.manager = manager;
        this.platform = platform;
    }

    @Override
    public final void onResult(AuthResponse response) {
        if (!TextUtils.isEmpty(response.getCode())) {
            // Login type is "<service>_<platform id>". For example, service "live" with KWAI gives
            // "live_kuaishou".
            String type = String.format("%s_%s", manager.contextProvider.getServiceName(), platform.getId());
            String code = response.getCode();
            // The callback is removed, so each state is answered once. With no pending entry,
            // login still runs with a null callback.
            LoginCallback<LoginInfo> callback = manager.loginCallbacks.remove(response.getState());
            LoginManager.InstanceHolder.getInstance().getLoginHandler().loginWithCode(type, code, callback);
        } else if (!TextUtils.isEmpty(response.getAccessToken())) {
            String type = String.format("%s_%s", manager.contextProvider.getServiceName(), platform.getId());
            String accessToken = response.getAccessToken();
            LoginCallback<LoginInfo> callback = manager.loginCallbacks.remove(response.getState());
            LoginManager.InstanceHolder.getInstance().getLoginHandler()
                    .loginWithAccessToken(type, accessToken, callback);
        }
    }

    @Override
    public final void onError(String state, int errorCode, String errorMessage) {
        // Only an error for a state that is still pending is acted on; its callback is told.
        LoginCallback<LoginInfo> callback = manager.loginCallbacks.remove(state);
        if (callback != null) {
            callback.onFailed(new AuthFailedException(errorCode, errorMessage));
        }
    }
}
