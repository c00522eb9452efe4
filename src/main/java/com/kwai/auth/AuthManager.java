/*
 * Singleton that owns an AuthClient and a static set of AuthListeners, and fans client callbacks
 * out to that set through one shared broadcaster. Listeners are added and removed under the
 * instance lock. Before each callback loop, the broadcaster copies the set under the same lock.
 */
package com.kwai.auth;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.auth.config.AuthResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录授权管理类
 */
public final class AuthManager {
    /**
     * Holder class: INSTANCE is built when getInstance first touches it, and class initialization
     * makes that happen once.
     */
    private static final class SingletonHolder {
        private static final AuthManager INSTANCE = new AuthManager();
    }

    public static AuthManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 授权监听
     */
    private static final Set<AuthListener> listeners;
    public static final AuthListener broadcaster;

    private static Set<AuthListener> getListeners() {
        return listeners;
    }

    /**
     * Copies the set under the same monitor that addListener and removeListener use, so each loop
     * runs over an array. A listener can then add or remove itself during a callback without
     * breaking the iteration.
     */
    private static AuthListener[] snapshot() {
        synchronized (getInstance()) {
            return listeners.toArray(new AuthListener[0]);
        }
    }

    private static String getVersion() {
        return "";
    }

    private AuthManager() {
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        // Keeps the application context instead of the context passed in, and attaches the
        // broadcaster so that every client result reaches all listeners.
        Context applicationContext = context.getApplicationContext();
        authClient = new AuthClient(applicationContext);
        AuthClient client = this.authClient;
        AuthListener authListener = broadcaster;
        if (authListener != null) {
            client.authListener = authListener;
        }
    }

    /**
     * 授权客户端
     */
    public AuthClient authClient;

    public final AuthClient getAuthClient() {
        return this.authClient;
    }

    public final synchronized void addListener(@NonNull AuthListener authListener) {
        getListeners().add(authListener);
    }

    public final synchronized void removeListener(@NonNull AuthListener authListener) {
        if (authListener != null) {
            getListeners().remove(authListener);
        }
    }

    static {
        // Initial capacity is 2. HashSet ignores a listener added twice, so each listener gets a
        // callback once.
        listeners = new HashSet<>(2);
        // Forwards every callback to all registered listeners
        broadcaster = new AuthListener() {
            @Override
            public final void onSuccess(AuthResponse response) {
                for (AuthListener listener : snapshot()) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public final void onError(String error, int code, String message) {
                for (AuthListener listener : snapshot()) {
                    listener.onError(error, code, message);
                }
            }

            @Override
            public final void onCancel() {
                for (AuthListener listener : snapshot()) {
                    listener.onCancel();
                }
            }
        };
    }
}
