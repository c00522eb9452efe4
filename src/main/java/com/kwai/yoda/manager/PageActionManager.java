package com.kwai.yoda.manager;

import com.kwai.yoda.model.LaunchModel;

/**
 * Page-level actions a page or a title bar button asks for.
 */
public interface PageActionManager {
    /** "close" or "backOrClose"; others are ignored. */
    void performAction(String pageAction);

    void launchPage(LaunchModel launchModel);

    void handleBehavior(String behavior);

    void handleButtonParams(String buttonParams);

    void openFileChooser(String fileType);

    boolean shouldInterceptBack();
}
