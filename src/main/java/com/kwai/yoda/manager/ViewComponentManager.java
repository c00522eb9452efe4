package com.kwai.yoda.manager;

import com.kwai.yoda.model.ToastParams;

/**
 * The page's content/error views and toasts.
 */
public interface ViewComponentManager {
    void showContent();

    void showError();

    void clearState();

    void showToast(ToastParams toastParams);
}
